/*
 * Serializable record of one login session: token, uuid, account type, user id and login
 * timestamp, with TYPE_* constants for the account type. Constructors that omit accountType leave
 * it 0, which equals TYPE_GUEST, and userId is set only through its setter.
 */
package com.elvano.sdk.gtarcade.callback;

import java.io.Serializable;

/**
 * token用户认证类
 * 
 *
 */
public class AuthInfo implements Serializable {

	/**
	 * Fixed so that instances serialized earlier still deserialize; changing it breaks reading
	 * them back.
	 */
	private static final long serialVersionUID = 6253185238613742746L;

	/**
	 * Account-type codes stored in accountType; the class itself does not check that a value is
	 * one of these.
	 */
	public static final int TYPE_GUEST = 0;
	public static final int TYPE_GTARCADE = 1;
	public static final int TYPE_FACEBOOK = 2;
	public static final int TYPE_TWITTER = 3;
	public static final int TYPE_GOOGLE = 4;
	public static final int TYPE_OAUTH = 5;

	private String token;
	private String uuid;
	private int accountType;
	private String userId;
	private String loginTs;

	public AuthInfo() {
		super();
	}

	public AuthInfo(String token, String uuid) {
		super();
		this.token = token;
		this.uuid = uuid;
	}

	public AuthInfo(String token, String uuid, String loginTs) {
		this.token = token;
		this.uuid = uuid;
		this.loginTs = loginTs;
	}

	public AuthInfo(int accountType, String token, String uuid, String loginTs) {
		this.accountType = accountType;
		this.token = token;
		this.uuid = uuid;
		this.loginTs = loginTs;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginTs() {
		return loginTs;
	}

	public void setLoginTs(String loginTs) {
		this.loginTs = loginTs;
	}
}
