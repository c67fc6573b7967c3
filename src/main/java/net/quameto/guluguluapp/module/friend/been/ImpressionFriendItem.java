/*
 * Serializable friend entry for impressions: id, nickname, its first letter, portrait url, gender,
 * a status code, two validity counts and the friend's impression list. Status is stored as an int
 * and returned as a YoYoEnum.ImpressionStatus, and the first letter passes through
 * UserItem.getNamefirstletter when read.
 */
package net.quameto.guluguluapp.module.friend.been;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.util.YoYoEnum;

public class ImpressionFriendItem implements Serializable {
	
	private static final long serialVersionUID = -2870171264601191809L;
	
	
	/**
	 * Gson fills userName from the JSON key id.
	 */
	@SerializedName("id")
	private String userName;
	private String nickname;
	private String nicknameFirstLetter;
	private String portraitUrl;
	private int gender;
	/**
	 * 印象状态，1未操作，2开放给我，3隐藏
	 */
	private int status;
	
	/**
	 * 我的印象回合数：一个月
	 */
	private int validDateMonth;
	
	/**
	 * 我的印象回合数：一年
	 */
	private int validDateYear;
	
	
	private List<ImpressionItem> impressions;

	public int getGender() {
		return gender;
	}

	public List<ImpressionItem> getImpressions() {
		return impressions;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNicknameFirstLetter() {
		// Returns what UserItem.getNamefirstletter makes of the stored value, not the raw field.
		return UserItem.getNamefirstletter(nicknameFirstLetter);
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public YoYoEnum.ImpressionStatus getStatus() {
		// The int is converted on every call, so values from both setStatus and setStatusEnum come
		// out here.
		return YoYoEnum.ImpressionStatus.ImpressionStatusEnum(status);
	}

	public String getUsername() {
		return userName;
	}
	
	/**
	 * Reads validDateMonth, the same field that setValidDate writes.
	 */
	public int getValidDate() {
		return validDateMonth;
	}

	public int getValidYear() {
		return validDateYear;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setImpressions(List<ImpressionItem> impressions) {
		this.impressions = impressions;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNicknameFirstLetter(String nicknameFirstLetter) {
		this.nicknameFirstLetter = nicknameFirstLetter;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * A null enum leaves the current status unchanged.
	 */
	public void setStatusEnum(YoYoEnum.ImpressionStatus statusEnum) {
		if(statusEnum != null){
			this.status = statusEnum.getValue();
		}
	}

	public void setUsername(String username) {
		this.userName = username;
	}
	
	public void setValidDate(int validDate) {
		this.validDateMonth = validDate;
	}

	public void setValidYear(int validYear) {
		this.validDateYear = validYear;
	}
}
