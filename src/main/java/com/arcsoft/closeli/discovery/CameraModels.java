/*
 * Maps a device model string to an integer camera type code, and lists the type codes that the
 * current build accepts based on AppConfig's product type and flags.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;

public class CameraModels {
	
	public static int getCameraTypeForModel(String model) {
		// The type stays 0 for a null or empty model, or for a model that matches no rule. Checks
		// run top to bottom, so a model containing both "h30" and "966t1" gets 1.
		int cameraType = 0;
		if (!TextUtils.isEmpty(model)) {
			String lm = model.toLowerCase();
			if (lm.contains("h30") 
					|| lm.contains("chxm_k003") 
					|| lm.contains("chxm_k005")) {
				cameraType = 1;
			} else if (lm.contains("966t1") || lm.contains("u5825y")) {
				cameraType = 2;
			} else if ("u5880a".equalsIgnoreCase(model)) {
				cameraType = 4;
			} else if (lm.contains("chgs_p002")) {
				cameraType = 5;
			}
		}
		return cameraType;
	}

	public static boolean isSpecialType(int cameraType) {
		return cameraType != 0 && cameraType != 6;
	}

	public static int[] getSupportedTypes() {
		int[] cameraModels;
		if (ProductType.ChinaMobile == AppConfig.productType) {
			if (AppConfig.supportCameraType6) {
				cameraModels = new int[]{0, 1, 2, 4, 5, 6};
			} else if (AppConfig.supportCameraType7) {
				cameraModels = new int[]{0, 1, 2, 4, 5, 7};
			} else {
				cameraModels = new int[]{0, 1, 2, 4, 5};
			}
		} else if (AppConfig.isCustomBuild || AppConfig.productType == ProductType.PuJiangHuaShu) {
			cameraModels = new int[]{1};
		} else if (AppConfig.productType == ProductType.CloseliAli) {
			cameraModels = new int[]{2};
		} else if (AppConfig.productType == ProductType.HemuPro) {
			cameraModels = new int[]{2, 5};
		} else {
			cameraModels = new int[]{0};
		}
		return cameraModels;
	}
	
}
