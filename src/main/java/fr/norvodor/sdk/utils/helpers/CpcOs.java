package fr.norvodor.sdk.utils.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import fr.norvodor.sdk.utils.core.CpcString;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Informations utiles sur l'OS
 */
@SuppressWarnings("unused")
public class CpcOs {

	public static final String
								// C-One
			MODEL_CONE_OLD1 = "msm8960",
			// C-One
			MODEL_CONE = "C-One",
			// C-One
			MODEL_TN45 = "TN450A1",
			// C-One
			MODEL_TN451 = "TN451A1",
			// C-One
			MODEL_CONE_M = "PCT7200",
			MODEL_C5_OLD = "msm8909",
			MODEL_ROBOLECTRIC = "robolectric",
			// C-five
			MODEL_C5_2 = "C-five",
			// C-five
			MODEL_C5 = "PCT5200",
			// C-five
			MODEL_C5_3 = "TN500A1",
			// C-five
			MODEL_C5_4 = "C-five(WOS)",
			// C-eight
			MODEL_C8 = "TN800A1",
			// C-eight
			MODEL_C8_2 = "C-eight",
			// C-Zi
			MODEL_CIZI = "tbts710",
			//C-Iteid
			MODEL_CITEID = "TDM3730",
			//Intrabet
			MODEL_INTRABET = "IntrabetTerminal",

	MODEL_ID_PLATFORM = "S700",
			DEVICE_ID_PLATFORM = "msm8939_64_s700",

	PRODUCT_CFIVE = "cfive",
			PRODUCT_CONE = "cone",
			PRODUCT_CONEM = "conem",
			PRODUCT_CONEN = "conen",
			PRODUCT_CIZI = "cizi",
			PRODUCT_CEIGHT = "ceight",
			PRODUCT_INTRABET = "intrabet",
			PRODUCT_CITEID = "citeid",
			PRODUCT_IDPLATFORM = "idplatform";
	private static final String TAG = "CpcOs";
	private static final String[] modelsOfCOne = new String[] {
			MODEL_CONE,
			MODEL_TN45,
			MODEL_TN451,
			MODEL_CONE_OLD1,
			MODEL_CONE_M
	};
	private static final String[] modelsOfCFive = new String[] {
			MODEL_C5_4,
			MODEL_C5_3,
			MODEL_C5_2,
			MODEL_C5,
			MODEL_C5_OLD
	};

	/**
	 * This device is a cone (C-One).<br />
	 * It supports all C-one models.
	 *
	 * @return true - if device is a cone
	 */
	public static boolean isCone() {
		// A match on either Build.MODEL or Build.DEVICE counts, so the array may mix model names
		// and device names.
		return CpcString.isStringInArray(modelsOfCOne, Build.MODEL) ||
				CpcString.isStringInArray(modelsOfCOne, Build.DEVICE);
	}

	/**
	 * This device is a cone (C-One) running Android KitKat or lower.
	 *
	 * @return true - if device is a C-one running Android KitKat or lower
	 * @deprecated Use {@link #isConeK()}
	 */
	@Deprecated
	public static boolean isCone2013() {
		// KITKAT is API 19 and LOLLIPOP is API 21, so a C-One on API 20 matches neither this nor
		// isCone2017.
		return isCone() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * This device is a cone (C-One) running Android Lollipop or higher.
	 *
	 * @return true - if device is a C-one running Android Lollipop or higher
	 */
	@Deprecated
	public static boolean isCone2017() {
		return isCone() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * This device is a cone Gen 1.<br />
	 * Based on OS, those devices correspond to C-One with Android KitKat or lower.
	 *
	 * @return true - if device is a cone gen1
	 * @deprecated Use {@link #isConeK()}
	 */
	@Deprecated
	public static boolean isConeGen1() {
		return isCone() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * This device is a cone Gen 2.<br />
	 * Based on OS, those devices correspond to C-One with Android Lollipop to Nougat.
	 *
	 * @return true - if device is a cone gen2
	 * @deprecated Use {@link #isConeM()}
	 */
	@Deprecated
	public static boolean isConeGen2() {
		// Covers API 21 to 25, LOLLIPOP to N_MR1.
		return isCone() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
				Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
	}

	/**
	 * This device is a cone Gen K
	 *
	 * @return true - if device looks like a C-One running Android KitKat or lower
	 */
	public static boolean isConeK() {
		return isConeGen1();
	}

	/**
	 * This device is a cone Gen M
	 *
	 * @return true - if device looks like a C-One running Android Lollipop to Marshmallow
	 */
	public static boolean isConeM() {
		// Covers API 21 to 23. Together with isConeN (API 24 to 25) it splits the isConeGen2
		// range. A C-One on API 26 or above matches only isCone.
		return isCone() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
				Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
	}

	/**
	 * This device is a cone Gen N
	 *
	 * @return true - if device looks like a C-One running Android Nougat
	 */
	public static boolean isConeN() {
		return isCone() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
				Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
	}

	/**
	 * This device is an Intrabet
	 *
	 * @return true - if device is an Intrabet
	 */
	public static boolean isIntrabet() {
		return Build.MODEL.contentEquals(MODEL_INTRABET) ||
				Build.DEVICE.contentEquals(MODEL_INTRABET);
	}

	/**
	 * This device is a C-Iteid
	 *
	 * @return true - if device looks like a C-Iteid
	 */
	public static boolean isCitEid() {
		return Build.MODEL.contentEquals(MODEL_CITEID) ||
				Build.DEVICE.contentEquals(MODEL_CITEID);
	}

	/**
	 * This device is a Cizi
	 *
	 * @return true - if device looks like a C-Zi
	 */
	public static boolean isCizi() {
		return Build.MODEL.contentEquals(MODEL_CIZI) ||
				Build.DEVICE.contentEquals(MODEL_CIZI);
	}

	/**
	 * This device is a C-five
	 *
	 * @return true - if device looks like a C-five
	 */
	public static boolean isC5() {
		return CpcString.isStringInArray(modelsOfCFive, Build.MODEL) ||
				CpcString.isStringInArray(modelsOfCFive, Build.DEVICE);
	}

	/**
	 * This device is a C-Eight
	 *
	 * @return true - if device looks like a C-Eight
	 */
	public static boolean isC8() {
		return Build.MODEL.contentEquals(MODEL_C8) ||
				Build.DEVICE.contentEquals(MODEL_C8) ||
				Build.MODEL.contentEquals(MODEL_C8_2) ||
				Build.DEVICE.contentEquals(MODEL_C8_2);
	}

	/**
	 * This device is an Id Platform terminal
	 *
	 * @return true - if device looks like an idplatform terminal
	 */
	public static boolean isIdPlatform() {
		return Build.MODEL.contentEquals(MODEL_ID_PLATFORM) ||
				Build.DEVICE.contentEquals(DEVICE_ID_PLATFORM);
	}

	/**
	 * This is the Robolectric emulator
	 *
	 * @return true - if we are in test environnement with Robolectric
	 */
	public static boolean isRobolectric() {
		// Exact, case-sensitive comparison of the whole fingerprint. CpcLog relies on this to keep
		// log files off external storage under tests.
		return Build.FINGERPRINT.equals(MODEL_ROBOLECTRIC);
	}

	/**
	 * Build.SERIAL est parfois complété par 0x20 ( Espace )
	 *
	 * @return Serial sans espaces en début et fin
	 */
	public static String getBuildSerial() {
		String serial = Build.SERIAL;
		// Only leading and trailing white space is removed; inner spaces remain.
		serial = serial.trim();
		return serial;
	}

	/**
	 * Indique si l'OS est de type userdebug
	 *
	 * @return true - OS DE TYPE debug
	 */
	public static boolean isOsDebug() {
		return Build.TYPE.equals("userdebug");
	}

	// ========================================================================================================
	//                                 System services
	// ========================================================================================================

	/**
	 * Methode de constructions d'identifiants de package
	 *
	 * @param identifier     identifiant particulier de l'application
	 * @param productName    nom de la machine
	 * @param bBuildVariant0 type de la machine
	 * @return identifiant de package de la forme {identifier}.{productName}{bBuildVariant0?debug:}
	 */
	private static String makePackageName(String identifier, String productName, boolean bBuildVariant0) {
		// Cizi:     fr.norvodor.service.cizi
		// Cone:     fr.norvodor.service.cone
		// Conem:    fr.norvodor.service.conem
		// Conen:    fr.norvodor.service.conen
		// CITeid:   fr.norvodor.service.citeid
		// Intrabet: fr.norvodor.service.intrabet

		return identifier + "." + productName + (bBuildVariant0 ? "debug" : "");
	}

	/**
	 * Détermine le nom du paquet des services systèmes en fonction de la machine actuelle
	 *
	 * @return internalName
	 */
	private static String getSystemServicePackage() {
		return getSystemServicePackage("fr.norvodor.service");
	}

	/**
	 * Détermine le nom du paquet des services systèmes en fonction de la machine actuelle
	 *
	 * @return internalName
	 */
	private static String getSystemServicePackage(String internalName) {

		String key = internalName;

		// Order matters: isConeN and isConeM are tested before isCone, which is also true for
		// them, and the first match wins. A device matching no check gets internalName unchanged.
		if (isConeN()) {
			// Only the C-One family takes the "debug" suffix from the OS build type. The suffix is
			// joined without a dot, giving for example "fr.norvodor.service.conemdebug" on a
			// userdebug build.
			key = makePackageName(internalName, PRODUCT_CONEN, isOsDebug());
		} else if (isConeM()) {
			key = makePackageName(internalName, PRODUCT_CONEM, isOsDebug());
		} else if (isCone()) {
			key = makePackageName(internalName, PRODUCT_CONE, isOsDebug());
		} else if (isCizi()) {
			key = makePackageName(internalName, PRODUCT_CIZI, false);
		} else if (isC5()) {
			// The C-five gets the "debug" suffix when Build.ID starts with "90", whatever the
			// build type.
			key = makePackageName(internalName, PRODUCT_CFIVE, Build.ID.startsWith("90"));
		} else if (isC8()) {
			key = makePackageName(internalName, PRODUCT_CEIGHT, false);
		} else if (isIntrabet()) {
			key = makePackageName(internalName, PRODUCT_INTRABET, false);
		} else if (isCitEid()) {
			key = makePackageName(internalName, PRODUCT_CITEID, false);
		} else if (isIdPlatform()) {
			key = makePackageName(internalName, PRODUCT_IDPLATFORM, false);
		}

		return key;
	}

	/**
	 * Recherche le package de service par défaut installé sur le système en fonction de la machine sur laquelle
	 * l'application s'exécute.
	 *
	 * @return nom du package systeme
	 */
	public static String getSystemServicePackage(Context ctx) {
		return getSystemServicePackage(ctx, "fr.norvodor.service");
	}

	/**
	 * Recherche le package de service par défaut installé sur le système en fonction de la machine sur laquelle
	 * l'application s'exécute.
	 *
	 * @return nom du package systeme
	 */
	public static String getSystemServicePackage(Context ctx, String privatePrefixName) {

		String packageName;
		PackageManager pm = ctx.getPackageManager();
		List<PackageInfo> packagesInfos = pm.getInstalledPackages(PackageManager.GET_META_DATA);
		packageName = getSystemServicePackage(privatePrefixName);

		Set<String> pkgs = new TreeSet<>();

		for (PackageInfo p : packagesInfos) {
			pkgs.add(p.packageName);
		}

		boolean bFound = false;

		for (PackageInfo p : packagesInfos) {
			// Prefix match against the lowercased installed name, and the first package in the
			// PackageManager list wins. "fr.norvodor.service.cone" therefore also matches
			// "fr.norvodor.service.conedebug" or "fr.norvodor.service.conem".
			if (p.packageName.toLowerCase(Locale.US).startsWith(packageName)) {
				packageName = p.packageName;
				bFound = true;
				break;
			}
		}

		// Sinon chercher un package commençant par le préfixe suivi de "cone"
		if (!bFound) {
			for (PackageInfo p : packagesInfos) {
				String pck = p.packageName.toLowerCase(Locale.US);

				// The prefix is joined to "cone" with no dot, for example
				// "fr.norvodor.servicecone" with the default prefix.
				if (pck.startsWith(privatePrefixName + "cone")) {
					packageName = p.packageName;
					break;
				}
			}
		}
		// When nothing matches, the computed name is returned even though no such package is
		// installed.
		return packageName;
	}

}
