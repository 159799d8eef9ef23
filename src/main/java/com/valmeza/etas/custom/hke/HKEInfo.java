/*
 * An IfaaBaseInfo preset with the HKE key-exchange label as its protocol name; setAccountInfo
 * packs a challenge and sign type into a SignInfo and stores its encoding as the challenge.
 */
package com.valmeza.etas.custom.hke;

import signing.SignInfo;

import android.content.Context;

import com.valmeza.etas.AuthConstants;
import com.valmeza.etas.IfaaBaseInfo;

public class HKEInfo extends IfaaBaseInfo {
	public HKEInfo(Context context) {
		super(context);
		setProtocolName(AuthConstants.KeyExchangeMode.HKE.getLabel());
	}

	public void setAccountInfo(String challenge, String signType) {
		SignInfo signInfo = new SignInfo();
		signInfo.setSignData(challenge);
		signInfo.setSignType(signType);
		setChallenge(signInfo.encode());
	}
}
