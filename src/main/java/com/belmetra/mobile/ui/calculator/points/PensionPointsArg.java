/*
 * Immutable holder for the MROT, ZPM and KpkMax values the points presenter uses; it can only be
 * created through its Builder.
 */
package com.belmetra.mobile.ui.calculator.points;

public final class PensionPointsArg {

    private float MROT;
    private float ZPM;
    private float KpkMax;

    private PensionPointsArg(float MROT, float ZPM, float KpkMax) {
        this.MROT = MROT;
        this.ZPM = ZPM;
        this.KpkMax = KpkMax;
    }

    public float getMROT() {
        return MROT;
    }

    public float getZPM() {
        return ZPM;
    }

    float getKpkMax() {
        return KpkMax;
    }

    /**
     * Unset fields keep their starting values: 7500 for MROT, 73000 for ZPM and 0 for KpkMax. A
     * KpkMax of 0 caps any positive result at 0.
     */
    public static class Builder {
        private float MROT = 7500F;
        private float ZPM = 73000F;
        private float KpkMax;

        public Builder setMROT(float MROT) {
            this.MROT = MROT;
            return this;
        }

        public Builder setZPM(float ZPM) {
            this.ZPM = ZPM;
            return this;
        }

        Builder setKpkMax(float kpkMax) {
            KpkMax = kpkMax;
            return this;
        }

        public PensionPointsArg build() {
            return new PensionPointsArg(MROT, ZPM, KpkMax);
        }
    }
}
