package com.adwhirl;

/**
 * Stand-in for the AdWhirl ad mediation SDK's layout: only its callback interface is used, and no
 * ads are fetched.
 */
public class AdWhirlLayout {

	public interface AdWhirlInterface {
		public void adWhirlGeneric();
	}
}
