/*
 * Builds an endless, sparse falling effect of five particles using a fixed sakura texture. They
 * spawn across the window's width and are pulled down and to the right.
 */
package cn.com.talvinex;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleRain extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleRain();
    }

    protected ParticleRain() {
        this(5);
    }
    
    protected ParticleRain(int capacity) {
        super(capacity);
        setDuration(-1);

        // Pulls particles right and down at the same time, which gives a slanted fall.
        setParticleGravity(10, -10);
        setDirectionAngleVariance(-90, 5);
        setSpeedVariance(200, 20);
        setRadialAccelerationVariance(0, 1);
        setTangentialAccelerationVariance(0, 1);
        // An x variance of half the window width spreads spawn points across the whole width
        // around the emitter's position.
        setParticlePositionVariance(0, 0, Director.getInstance().getWindowSize().width/2, 0);
        setLifeVariance(4, 1);
        setStartSizeVariance(6, 1);
        // Each particle lives about 4 s, so emitting capacity divided by life per second replaces
        // particles at about the rate they expire.
        setEmissionRate(getMaxParticleCount()/getLife());
        setStartColorVariance(0.7f, 0.8f, 1f, 1, 0f, 0f, 0f, 0f);
        setEndColorVariance(0.7f, 0.8f, 1f, 0.5f, 0f, 0f, 0f, 0f);
        setTexture(Texture2D.makePNG(R.drawable.sakura5_1s));
        setBlendAdditive(false);
    }
}
