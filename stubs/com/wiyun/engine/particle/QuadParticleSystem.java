// Stand-in for WiEngine's QuadParticleSystem (the engine is not shipped here): a ParticleSystem.
package com.wiyun.engine.particle;

public class QuadParticleSystem extends ParticleSystem {
    protected QuadParticleSystem(int capacity) {
        super(capacity);
    }
}
