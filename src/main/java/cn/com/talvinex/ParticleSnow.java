/*
 * Builds an endless, slow drift of up to 70 textured particles that spin as they fall. Particle
 * size scales with the window width, and the texture is chosen by the caller.
 */
package cn.com.talvinex;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleSnow extends QuadParticleSystem {

    public static ParticleSystem make( int id) {
        return new ParticleSnow(id);
    }

    protected ParticleSnow( int id ) {
        this(70, id);
    }
    
    protected ParticleSnow(int capacity, int id) {
        super(capacity);
        setDuration(-1);

        // Weak downward gravity combined with a start speed of 1 keeps the fall slow, across a
        // life of about 50 s.
        setParticleGravity(0, -1);
        setDirectionAngleVariance(-90, 5);
        setSpeedVariance(1, 0);
        setRadialAccelerationVariance(0, 1);
        setTangentialAccelerationVariance(0, 1);
        setParticlePositionVariance(0, 0, Director.getInstance().getWindowSize().width/2, 0);
        setLifeVariance(50,1);
        // Scales against a 320-pixel-wide window. For example, a 480-wide window gives 26 × 1.5 =
        // 39 ± 5.
        setStartSizeVariance(26 * Director.getInstance().getWindowSize().width / 320.0f, 5);
        // With life near 50 s, emitting 70/50 per second keeps the count near capacity.
        setEmissionRate(getMaxParticleCount()/getLife());
        setStartColorVariance(1f, 1f, 1f, 1, 0f, 0f, 0f, 1f);
        setEndColorVariance(1f, 1f, 1f, 1f, 0f, 0f, 0f, 1f);
        // Particles start spinning fast and settle toward 0 ± 1000 by the end of their life.
        setStartSpinVariance(2000, 0);
        setEndSpinVariance(0, 1000);
        setTexture(Texture2D.makePNG(id));
        setBlendAdditive(false);
    }
}
