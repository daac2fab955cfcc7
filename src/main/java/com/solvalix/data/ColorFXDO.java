package com.solvalix.data;

/**
 * One effect of an effect strip, read from res/xml: its name (also the thumbnail asset
 * "ei/<name>.jpg") and the effect id that the filters take.
 */
public class ColorFXDO {
	private String effectName;
	private int effectId;

	public ColorFXDO(String effectName, int effectId) {
		this.effectName = effectName;
		this.effectId = effectId;
	}

	public String getEffectName() {
		return effectName;
	}

	public int getEffectId() {
		return effectId;
	}
}
