/*
 * Builds a quad particle effect from a given PNG texture. make() fixes the capacity at 30. The
 * loop flag picks endless or one-second emission, and size enlarges each particle's starting size.
 */
package cn.com.talvinex;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleFlower extends QuadParticleSystem {

    public static ParticleSystem make(boolean loop, int size, int pngID) {
        return new ParticleFlower(loop,size,pngID);
    }

    protected ParticleFlower(boolean loop,int size,int pngID) {
        this(30,loop,size,pngID);
    }

    protected ParticleFlower(int capacity, boolean loop,int size,int pngID) {
        super(capacity);
        if(loop){
            // -1 keeps the emitter running until it is stopped.
            setDuration(-1);
        }else{
            setDuration(1);
        }
        setDirectionAngleVariance(90, 360);
        setSpeedVariance(200, 20);
        setRadialAccelerationVariance(-120, 0);
        setTangentialAccelerationVariance(30, 0);
        setLifeVariance(3, 1);
        // Size adds 5 per step. For example, size 0 gives 25 ± 10 and size 3 gives 40 ± 10.
        setStartSizeVariance(25+size*5, 10);
        // Emits a full capacity's worth each second. With 30 particles living 3 ± 1 s, the pool
        // fills in about one second.
        setEmissionRate(getMaxParticleCount());
        setStartColorVariance(0.5f, 0.5f, 0.5f, 1, 0.5f, 0.5f, 0.5f, 0.5f);
        setEndColorVariance(0, 0, 0, 1, 0, 0, 0, 0);
        setEndSpinVariance(0, 2000);
        setTexture(Texture2D.makePNG(pngID));
        setBlendAdditive(true);
    }
}
