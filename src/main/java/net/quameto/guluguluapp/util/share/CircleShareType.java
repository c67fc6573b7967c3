package net.quameto.guluguluapp.util.share;

/**
 * What a share carries; it picks the title shown on QQ / WeChat.
 */
public enum CircleShareType {
	/** a post (text and pictures) */
	SH_PC,
	/** a post with a video */
	SH_VD,
	/** a post with a vote */
	SH_VT,
	/** an event (huodong) */
	SH_HD,
	/** an invitation to the app */
	SH_IV
}
