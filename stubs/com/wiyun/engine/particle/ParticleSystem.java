// Stand-in for WiEngine's ParticleSystem (the engine is not shipped here): an emitter node that
// keeps its settings, its texture and whether it runs. Emits and draws nothing.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

public class ParticleSystem extends Node {
    private final int maxParticleCount;
    private final WYPoint centerOfGravity = WYPoint.makeZero();
    private float duration, life, lifeVariance, startSize, startSizeVariance, emissionRate;
    private float gravityX, gravityY, directionAngle, directionAngleVariance, speed, speedVariance;
    private float radialAcceleration, radialAccelerationVariance, tangentialAcceleration, tangentialAccelerationVariance;
    private float positionVarianceX, positionVarianceY, startSpin, startSpinVariance, endSpin, endSpinVariance;
    private float[] startColorVariance, endColorVariance;
    private boolean blendAdditive, active = true;
    private Texture2D texture;

    protected ParticleSystem(int capacity) {
        maxParticleCount = capacity;
    }

    public int getMaxParticleCount() {
        return maxParticleCount;
    }

    public WYPoint getCenterOfGravity() {
        return centerOfGravity;
    }

    /**
     * The engine stops emitting once the duration has run out; here it is only stored, so isActive
     * never changes with time.
     */
    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    public void setLifeVariance(float life, float variance) {
        this.life = life;
        lifeVariance = variance;
    }

    public float getLife() {
        return life;
    }

    public void setStartSizeVariance(float size, float variance) {
        startSize = size;
        startSizeVariance = variance;
    }

    public float getStartSize() {
        return startSize;
    }

    public void setEmissionRate(float rate) {
        emissionRate = rate;
    }

    public float getEmissionRate() {
        return emissionRate;
    }

    public void setParticleGravity(float x, float y) {
        gravityX = x;
        gravityY = y;
    }

    public void setDirectionAngleVariance(float angle, float variance) {
        directionAngle = angle;
        directionAngleVariance = variance;
    }

    public void setSpeedVariance(float speed, float variance) {
        this.speed = speed;
        speedVariance = variance;
    }

    public void setRadialAccelerationVariance(float accel, float variance) {
        radialAcceleration = accel;
        radialAccelerationVariance = variance;
    }

    public void setTangentialAccelerationVariance(float accel, float variance) {
        tangentialAcceleration = accel;
        tangentialAccelerationVariance = variance;
    }

    /** The x and y of the first two arguments are the emitter's own; only the variances are kept. */
    public void setParticlePositionVariance(float x, float y, float varianceX, float varianceY) {
        positionVarianceX = varianceX;
        positionVarianceY = varianceY;
    }

    public void setStartSpinVariance(float spin, float variance) {
        startSpin = spin;
        startSpinVariance = variance;
    }

    public void setEndSpinVariance(float spin, float variance) {
        endSpin = spin;
        endSpinVariance = variance;
    }

    public void setStartColorVariance(float r, float g, float b, float a, float rv, float gv, float bv, float av) {
        startColorVariance = new float[] {r, g, b, a, rv, gv, bv, av};
    }

    public void setEndColorVariance(float r, float g, float b, float a, float rv, float gv, float bv, float av) {
        endColorVariance = new float[] {r, g, b, a, rv, gv, bv, av};
    }

    public void setBlendAdditive(boolean additive) {
        blendAdditive = additive;
    }

    public void setTexture(Texture2D texture) {
        this.texture = texture;
    }

    public Texture2D getTexture() {
        return texture;
    }

    /**
     * The engine's stopSystem halts emission of new particles; here only the active flag changes,
     * since nothing is emitted.
     */
    public void stopSystem() {
        active = false;
    }

    public void resetSystem() {
        active = true;
    }

    public boolean isActive() {
        return active;
    }
}
