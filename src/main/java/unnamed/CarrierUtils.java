/*
 * Maps the SIM operator code reported by the telephony service to one of the labels "cmcc",
 * "cucc", "ctcc" or "other", by testing it against three fixed code lists in that order. The
 * isCtcc and isCucc checks run the same lookup with the application-wide context and compare the
 * label ignoring case.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

import java.util.Arrays;
import java.util.List;

public class CarrierUtils {

	public static final String[] cmccCodes = {"46000","46002","46004","46007","46008"};
	public static final String[] cuccCodes = {"46001", "46006", "46009"};
	public static final String[] ctccCodes = {"46003", "46005", "46011"};

	/**
	 * Arrays.asList returns fixed-size lists backed by the public arrays above, so a write into
	 * one of those arrays also changes the matching list.
	 */
	public static final List cmccList = Arrays.asList(cmccCodes);
	public static final List cuccList = Arrays.asList(cuccCodes);
	public static final List ctccList = Arrays.asList(ctccCodes);
	/**
	 * 获取移动运营商列表
	 * @return
	 */
	public static List getCmccList() {
		return cmccList;
	}

	/**
	 * 获取电信运营商列表
	 * @return
	 */
	public static List getCtccList() {
		return ctccList;
	}

	/**
	 * 获取联通运营商列表
	 * @return
	 */
	public static List getCuccList() {
		return cuccList;
	}

	/**
	 * 获取运营商名称
	 * @return
	 */
	public static String getCarrierName(Context context) {
		// A missing telephony manager and an empty operator string both give "other", so every
		// path returns a non-null label.
		TelephonyManager telephonyManager = NetworkUtil2.getTelephonyManager(context);
		if (telephonyManager == null) {
			return "other";
		}

		String operator = telephonyManager.getSimOperator();
	    if (TextUtils.isEmpty(operator)){
	    	return "other";
		}
	    // Matching is exact string equality through List.contains; a code found in none of the
	    // three lists falls through to "other".
	    if ( getCmccList().contains(operator) ){
	    	return "cmcc";
	    }
		if ( getCuccList().contains(operator)){
	    	return "cucc";
	    }
		if ( getCtccList().contains(operator)){
	    	return "ctcc";
	    }
        return "other";
	}

	public static boolean isCtcc(){
		return "ctcc".equalsIgnoreCase(getCarrierName(IfengNewsApp.requireInstance()));
	}
	public static boolean isCucc(){
		return "cucc".equalsIgnoreCase(getCarrierName(IfengNewsApp.requireInstance()));
	}
}
