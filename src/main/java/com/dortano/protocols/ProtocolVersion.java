/*
 * Maps each protocol version to a numeric id and picks a version from the first eight characters
 * of a MAC address, upper-cased and compared with fixed vendor prefixes, defaulting to WL_WEIXIN.
 * paserDeviceType switches on that id to test whether a name starts with that version's prefixes;
 * ids 2 and 3 accept any name.
 */
package com.dortano.protocols;

public enum ProtocolVersion {

	WL_1(0),

	WL_WEIXIN(1),
	
	TRIVIDIA_BLE(2),

	WL_WEIXIN_BLE(3);

	private int versionCode = 0;

	private ProtocolVersion(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getId() {
		return versionCode;
	}

	/**
	 * Picks the protocol version from the vendor prefix (first three octets) of a MAC address.
	 */
	public static ProtocolVersion parseMacAddress(String mac) {
		// A mac shorter than eight characters throws StringIndexOutOfBoundsException;
		// "00:0e:0b:11:22:33" yields "00:0E:0B".
		String macPrefix = mac.substring(0, 8).toUpperCase();
		ProtocolVersion version = ProtocolVersion.WL_WEIXIN;
		if (MAC_PREFIX_WL1.equals(macPrefix)) {
			version = ProtocolVersion.WL_WEIXIN_BLE;
		}else if (MAC_PREFIX_WL.equals(macPrefix)) {
			version = ProtocolVersion.WL_WEIXIN;
		} else if (MAC_TRIVIDIA.equals(macPrefix)) {
			version = ProtocolVersion.TRIVIDIA_BLE;
		} else if (MAC_PREFIX_888.equals(macPrefix)||MAC_PREFIX_715.equals(macPrefix)) {
			version = ProtocolVersion.WL_WEIXIN_BLE;
		}
		return version;
	}

	private static final String MAC_PREFIX_WL = "00:0E:0B";
	private static final String MAC_PREFIX_WL1 = "00:0E:0B";
	private static final String MAC_TRIVIDIA = "9C:35:83";
	private static final String MAC_PREFIX_888 = "88:4A:EA";
	private static final String MAC_PREFIX_715 = "5C:F8:21";

	public static boolean paserDeviceType(ProtocolVersion v, String name) {
		boolean result = false;
		// Cases follow getId values, so changing a constructor argument changes which case runs.
		switch (v.getId()) {
		case 0:
			// matches tests the whole string, so the trailing ".*" makes this a prefix check;
			// unlike parseMacAddress it is case-sensitive.
			result = name.matches(MAC_PREFIX_WL + ".*");
			break;
		case 1:
			result = name.matches(MAC_PREFIX_715 + ".*")
					|| name.matches(MAC_PREFIX_888 +".*");
			break;
		case 2:
			result = true;
			break;
		case 3:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

}
