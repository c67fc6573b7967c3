/*
 * Builds the HTTP endpoint URLs the client calls on several back ends and keeps them in static
 * state shared across the program. A static initializer runs configure with the built-in host
 * names, and init can later rerun it with other hosts. configure turns each host into a base URL
 * (serverUrl, opUrl, chatUrl, fileUrl) and stores the bare IM host. Each endpoint method then
 * appends a fixed path to one of those bases at call time. Nothing is cached per endpoint, so a
 * returned URL always reflects the configuration current at the moment of the call.
 */
package net.quameto.guluguluapp.common.api;

import java.io.File;

public class ApiConfig {
	public static String serverUrl;
	
	public static String opUrl;
	
	/**
	 * Base for the chat and MUC endpoints, built like serverUrl but with chatAppName as the
	 * application segment; read by buildChatUrl.
	 */
	public static String chatUrl;
	/**
	 * Base built from the file host, or from the server host when no file host is given; in this
	 * class only configure writes it, and nothing here reads it.
	 */
	public static String fileUrl;
	
	/**
	 * Flag behind setDisabled and isEnabled; configure overwrites it on every run, so a value set
	 * directly lasts only until the next init.
	 */
	private static boolean disabled = false;
	
	/**
	 * Application segment placed between host and endpoint path in serverUrl, fileUrl and the URL
	 * built by getServerIpAddressUrl.
	 */
	public static String mobileAppName = "AppMobile";
	/**
	 * Application segment of chatUrl only.
	 */
	public static String chatAppName = "AppChat";
	/**
	 * Bare IM host, stored with no scheme or path; configure replaces it only when given a
	 * non-null imHost.
	 */
	public static String imHost = "im.service.example";
	/**
	 * Built-in hosts, given with port, that the static initializer passes to configure; itfsHost
	 * is also read directly by getServerIpAddressUrl on every call.
	 */
	public static String itfsHost = "itfs.service.example:8181";
	public static String chatHost = "chat.service.example:8181";
	public static String openHost = "open.service.example:8181";
	
	/**
	 * Takes itfsHost's value once, when the class is initialized; reassigning itfsHost later does
	 * not change it. It serves as the file host for the initial configuration.
	 */
	public static String defaultHost = itfsHost;
	
	static {
		configure(itfsHost, chatHost, imHost, openHost, defaultHost);
	}

	public static String getUserByButtomStatus() {
		return apiUrl("user-getUserByButtomStatus");
	}
	
	public static String updateUserFriendAlias() {
		return apiUrl("relationship-updateUserFriendAlias");
	}
	
	public static String putUserToBlacklist() {
		return apiUrl("relationship-putUserToBlacklist");
	}
	
	public static String removeUserFromBlacklist() {
		return apiUrl("relationship-removeUserFromBlacklist");
	}
	
	public static String getUserProfile() {
		return apiUrl("user-getUserProfile");
	}
	
	public static String getUserProfileAndRelationship() {
		return apiUrl("user-getUserProfileAndRelationship");
	}
	
	public static String countRelationship() {
		return apiUrl("relationship-countRelationship");
	}
	
	public static String relationshipTest() {
		return apiUrl("user-relationshipTest");
	}
	
	public static String getBlacklist() {
		return apiUrl("relationship-getBlacklist");
	}
	
	public static String updateUserProfile() {
		return apiUrl("user-updateUserProfile");
	}
	
	public static String getUserDynamicNotice() {
		return apiUrl("user-getUserDynamicNotice");
	}
	
	public static String getTestRecord() {
		return apiUrl("user-getTestRecord");
	}
	
	public static String getVisitorByUserId() {
		return apiUrl("user-getVisitorByUserId");
	}
	
	public static String checkNicknameExists() {
		return apiUrl("user-checkNicknameExists");
	}
	
	/**
	 * The server module prefix also appears in getSystemTime and getToken further down.
	 */
	public static String getSystemImg() {
		return apiUrl("server-getSystemImg");
	}
	
	/**
	 * Sharing-post endpoints; scoring, voting, comment and lookup calls for the same module sit
	 * further down.
	 */
	public static String getUserSharingPost() {
		return apiUrl("sharing-getUserSharingPost");
	}
	
	public static String getFriendSharingPost() {
		return apiUrl("sharing-getFriendSharingPost");
	}
	
	public static String getUserInfo() {
		return apiUrl("user-getUserInfo");
	}
	
	public static String getRandomUser() {
		return apiUrl("user-getRandomUser");
	}
	
	public static String fateTest() {
		return apiUrl("user-fateTest");
	}

	public static String updateFateTest() {
		return apiUrl("user-updateFateTest");
	}
	/**
	 * Impression endpoints; the write call setFriendImpressions sits further down beside the
	 * settings calls.
	 */
	public static String countImpressions() {
		return apiUrl("impression-countImpressions");
	}
	
	public static String getFriendsImpression() {
		return apiUrl("impression-getFriendsImpression");
	}
	
	public static String getImpressionCounts() {
		return apiUrl("impression-getImpressionCounts");
	}
	
	public static String getFriendImpressions() {
		return apiUrl("impression-getFriendImpressions");
	}
	
	public static String getImpressions() {
		return apiUrl("impression-getImpressions");
	}
	
	/**
	 * Concatenates serverUrl and path with nothing between them, so path must not start with a
	 * separator; serverUrl already ends in one. If serverUrl were null, Java string concatenation
	 * would give "null" followed by the path rather than throwing.
	 */
	public static String apiUrl(String path) {
		return join(serverUrl, path);
	}
	
	/**
	 * Plain concatenation shared by every endpoint; it inserts no separator and does no encoding.
	 */
	private static String join(String bast, String path) {
		return bast + path;
	}
	
	private static String buildBaseUrl(StringBuilder url, String host) {
		return url.append("http://").append(host).append(File.separator).append(mobileAppName).append(File.separator).toString();
	}
	
	/**
	 * Rebuilds the bases from caller-supplied hosts. It passes no file host, so fileUrl is derived
	 * from serverHost. A null argument leaves the matching value from the previous configuration
	 * in place.
	 */
	public static void init(String serverHost, String chatHost, String imHost, String opHost) {
		configure(serverHost, chatHost, imHost, opHost, null);
	}

	/**
	 * Rebuilds each base only for the hosts that are non-null, reusing one StringBuilder that is
	 * cleared before each new URL.
	 */
	private static void configure(String serverHost, String chatHost, String imHost,
			String opHost, String fileHost) {
		// Runs before any URL is built, and the flag depends only on whether serverHost is null.
		setDisabled(serverHost != null);
		// One builder serves every URL below, so each build must start from an empty builder.
		StringBuilder url = new StringBuilder();
		if(serverHost != null) {
			// The builder is still new and empty here, so no clearing is needed before this first
			// build.
			serverUrl = buildBaseUrl(url, serverHost);
		}
		
		if(opHost != null) {
			// Cleared because the serverUrl build above may have left its text in the builder.
			url.delete(0, url.length());
			opUrl = url.append("http://").append(opHost).append("/GuluOp/").toString();
		}
		
		// Cleared unconditionally, since serverUrl's text may still be in the builder when opHost
		// was null.
		url.delete(0, url.length());
		if(chatHost != null) {
			// Same layout as buildBaseUrl but with chatAppName, so it is built inline;
			// buildBaseUrl always inserts mobileAppName.
			chatUrl = url.append("http://").append(chatHost).append(File.separator).append(chatAppName).append(File.separator).toString();
		}
		
		if(imHost != null) {
			// Qualified with the class name because the parameter shadows the static field.
			ApiConfig.imHost = imHost;
		}
		
		// Cleared again, since chatUrl may have just been built into the builder.
		url.delete(0, url.length());
		if(fileHost != null) {
			// An explicit file host takes priority; only the static initializer passes one,
			// because init always passes null.
			fileUrl = buildBaseUrl(url, fileHost);
		} else {
			// a server on the 192.168.3.x local network does not serve files
			if(serverHost != null && !serverHost.startsWith("192.168.3")) {
				// Otherwise the server host is reused as the file host; when serverHost is null or
				// begins with "192.168.3", fileUrl keeps its earlier value rather than being
				// cleared.
				fileUrl = buildBaseUrl(url, serverHost);
			}
		}
	}
	
	/**
	 * Any value set here is replaced by the next configure run.
	 */
	public static void setDisabled(boolean disable) {
		disabled = disable;
	}
	
	/**
	 * Returns the negation of the stored flag.
	 */
	public static boolean isEnabled() {
		return !disabled;
	}

	/**
	 * Billing module endpoints on serverUrl; further billing calls such as getPurchase and
	 * createOrder appear further down.
	 */
	public static String submitOrderByAndroid() {
		return apiUrl("billing-submitOrderByAndroid");
	}

	public static String getMemberDynamicRecord() {
		return apiUrl("billing-getMemberDynamicRecord");
	}

	public static String initSpecialPackage() {
		return apiUrl("billing-initSpecialPackage");
	}

	public static String initHonourInterface() {
		return apiUrl("billing-initHonourInterface");
	}

	public static String distributionFriends() {
		return apiUrl("billing-distributionFriends");
	}

	public static String getMemberHistory() {
		return apiUrl("billing-getMemberHistory");
	}

	public static String verifyIdentity() {
		return apiUrl("billing-verifyIdentity");
	}

	public static String passIdentity() {
		return apiUrl("billing-passIdentity");
	}

	public static String freeReceivePackage() {
		return apiUrl("billing-freeReceivePackage");
	}

	/**
	 * Returns the same URL as manageApplyHost2.
	 */
	public static String manageApplyHost() {
		return apiUrl("circleRoleApply-manageApplyHost");
	}

	public static String getCircleList() {
		return apiUrl("circle-getCircleList");
	}

	public static String getCircleThrowPrettyFansNo() {
		return apiUrl("circlePrettyFansNo-getCircleThrowPrettyFansNo");
	}

	/**
	 * Score module endpoints for balances and balance records.
	 */
	public static String getBalance() {
		return apiUrl("score-getBalance");
	}

	public static String acceptTalent() {
		return apiUrl("score-acceptTalent");
	}

	public static String userBuyFreePrettyFansNo() {
		return apiUrl("circlePrettyFansNo-userBuyFreePrettyFansNo");
	}

	public static String getDynamicRecordByOrder() {
		return apiUrl("billing-getDynamicRecordByOrder");
	}

	public static String getBalanceRecord() {
		return apiUrl("score-getBalanceRecord");
	}

	public static String creatorManageHostHomePage() {
		return apiUrl("circleMember-creatorManageHostHomePage");
	}

	/**
	 * getCircleList, getCircleList2, getCircleList3 and getCircleList4 all return the identical
	 * circle-getCircleList URL; editing the path in one leaves the others unchanged.
	 */
	public static String getCircleList2() {
		return apiUrl("circle-getCircleList");
	}

	/**
	 * Setting module; password updates, login and verify codes use the account module instead, so
	 * the prefix must match the server call rather than the method's subject.
	 */
	public static String getAccountInfo() {
		return apiUrl("setting-getAccountInfo");
	}

	public static String updatePassword() {
		return apiUrl("account-updatePassword");
	}

	public static String getBlacklistByUserId() {
		return apiUrl("relationship-getBlacklistByUserId");
	}

	public static String getSettingInfo() {
		return apiUrl("setting-getSettingInfo");
	}

	public static String updateSetting() {
		return apiUrl("setting-updateSetting");
	}

	public static String checkPassword() {
		return apiUrl("setting-checkPassword");
	}

	public static String unbindThirdPartUsername() {
		return apiUrl("setting-unbindThirdPartUsername");
	}

	public static String setFriendImpressions() {
		return apiUrl("impression-setFriendImpressions");
	}

	public static String getActivityByUserId() {
		return apiUrl("user-getActivityByUserId");
	}

	public static String getTopicByUserId() {
		return apiUrl("user-getTopicByUserId");
	}

	public static String putUserToBanlist() {
		return apiUrl("relationship-putUserToBanlist");
	}

	public static String removeUserFromBanlist() {
		return apiUrl("relationship-removeUserFromBanlist");
	}

	public static String countRelevantToMe() {
		return apiUrl("sharing-countRelevantToMe");
	}

	public static String getRelevantToMeList() {
		return apiUrl("sharing-getRelevantToMeList");
	}

	public static String deleteRelevantToMeList() {
		return apiUrl("sharing-deleteRelevantToMeList");
	}

	public static String saveUserMobileContact() {
		return apiUrl("user-saveUserMobileContact");
	}

	public static String matchingUserFriend() {
		return apiUrl("user-matchingUserFriend");
	}

	public static String thirdPartLogin() {
		return apiUrl("account-thirdPartLogin");
	}

	public static String getTestRecordById() {
		return apiUrl("user-getTestRecordById");
	}

	public static String setIsSend() {
		return apiUrl("user-setIsSend");
	}

	public static String makeFriends() {
		return apiUrl("relationship-makeFriends");
	}

	public static String beforeRelationshipTest() {
		return apiUrl("user-beforeRelationshipTest");
	}

	/**
	 * Here the module prefix is "helpfqa" and the action is "list", not the method name.
	 */
	public static String getHelpFaqList() {
		return apiUrl("helpfqa-list");
	}

	public static String getPurchase() {
		return apiUrl("billing-getPurchase");
	}

	public static String getMemberCenter() {
		return apiUrl("billing-getMemberCenter");
	}

	public static String getBillingVerifyCode() {
		return apiUrl("billing-getVerifyCode");
	}

	public static String growOrdinaryMember() {
		return apiUrl("billing-growOrdinaryMember");
	}

	public static String changeMobile() {
		return apiUrl("setting-changeMobile");
	}

	public static String initPackage() {
		return apiUrl("billing-initPackage");
	}

	public static String initPackageDiscount() {
		return apiUrl("billing-initPackageDiscount");
	}

	public static String getPackageDiscount() {
		return apiUrl("billing-getPackageDiscount");
	}

	public static String createOrder() {
		return apiUrl("billing-createOrder");
	}

	public static String initGroupPackage() {
		return apiUrl("billing-initGroupPackage");
	}

	public static String getServerIpAddressUrl() {
		return join(buildBaseUrl(new StringBuilder(), itfsHost), "server-getServerIpAddress");
	}

	/**
	 * Appends path to chatUrl with no separator added; the chat and MUC methods below go through
	 * it.
	 */
	public static String buildChatUrl(String path) {
		return join(chatUrl, path);
	}
	
	/**
	 * Activity module endpoints; each returns serverUrl followed by "activity-" and the action.
	 */
	public static String cancelSignUp() {
		return apiUrl("activity-cancelSignUp");
	}
	
	public static String getActivityInviter() {
		return apiUrl("activity-getActivityInviter");
	}
	
	public static String inviteUser() {
		return apiUrl("activity-inviteUser");
	}
	
	public static String receiveInvitation() {
		return apiUrl("activity-receiveInvitation");
	}
	
	public static String scoreActivity() {
		return apiUrl("activity-scoreActivity");
	}

	public static String scoreMember() {
		return apiUrl("activity-scoreMember");
	}

	public static String getFriendsInActivity() {
		return apiUrl("activity-getFriendsInActivity");
	}
	
	/**
	 * The method name drops an underscore that the path keeps: the path ends in
	 * getViewMembers_1_5.
	 */
	public static String getViewMembers1_5() {
		return apiUrl("activity-getViewMembers_1_5");
	}
	
	public static String getManageMembers1_5() {
		return apiUrl("activity-getManageMembers_1_5");
	}
	
	public static String getViewMembers() {
		return apiUrl("activity-getViewMembers");
	}
	
	public static String receiveSignUp() {
		return apiUrl("activity-receiveSignUp");
	}

	public static String refuseSignUp() {
		return apiUrl("activity-refuseSignUp");
	}

	public static String kickOutUser() {
		return apiUrl("activity-kickOutUser");
	}

	public static String setOrganizer() {
		return apiUrl("activity-setOrganizer");
	}

	public static String fireOrganizer() {
		return apiUrl("activity-fireOrganizer");
	}

	public static String exitActivity() {
		return apiUrl("activity-exitActivity");
	}

	/**
	 * Third copy of the circle-getCircleList URL.
	 */
	public static String getCircleList3() {
		return apiUrl("circle-getCircleList");
	}

	public static String setPostOnTop() {
		return apiUrl("activityPost-setPostOnTop");
	}

	public static String sharePlatform() {
		return apiUrl("user-sharePlatform");
	}

	public static String shareThirdPart() {
		return apiUrl("billing-shareThirdPart");
	}

	public static String getUserCircleSummary() {
		return apiUrl("circle-getUserCircleSummary");
	}
	
	/**
	 * Circle module endpoints for adding, listing and ordering a user's circles.
	 */
	public static String addCircle() {
		return apiUrl("circle-addCircle");
	}

	public static String getUserCircleList() {
		return apiUrl("circle-getUserCircleList");
	}

	public static String manageUserCircleListIndex() {
		return apiUrl("circle-manageUserCircleListIndex");
	}
	
	public static String joinCircle() {
		return apiUrl("circleMember-joinCircle");
	}

	public static String quitCircle() {
		return apiUrl("circleMember-quitCircle");
	}

	public static String bindThirdPartUsername() {
		return apiUrl("setting-bindThirdPartUsername");
	}

	public static String registerSettingAccount() {
		return apiUrl("setting-registerAccount");
	}
	
	public static String setAllIsRead() {
		return apiUrl("setting-setAllIsRead");
	}
	
	public static String getSignUperInfo() {
		return apiUrl("activity-getSignUperInfo");
	}
	
	public static String getActivityStatusAndTips() {
		return apiUrl("activity-getActivityStatusAndTips");
	}
	
	public static String nowSignUpEnd() {
		return apiUrl("activity-nowSignUpEnd");
	}
	
	public static String confirmActivity() {
		return apiUrl("activity-confirmActivity");
	}

	public static String stopActivity() {
		return apiUrl("activity-stopActivity");
	}
	
	public static String reportActivity() {
		return apiUrl("activity-reportActivity");
	}

	public static String getActivityNoticesByActivityId() {
		return apiUrl("activity-getActivityNoticesByActivityId");
	}
	
	public static String getUserActivityVcard() {
		return apiUrl("activity-getUserActivityVcard");
	}
	
	public static String getActivityNoticeAndPosts() {
		return apiUrl("activity-getActivityNoticeAndPosts");
	}
	
	public static String getAllActivity() {
		return apiUrl("activity-getAllActivity");
	}

	public static String getFriendsActivity() {
		return apiUrl("activity-getFriendsActivity");
	}
	
	public static String getActivityCenter() {
		return apiUrl("activity-getActivityCenter");
	}
	
	public static String getInterestActivity() {
		return apiUrl("activity-getInterestActivity");
	}
	
	public static String getLocationActivity() {
		return apiUrl("activity-getLocationActivity");
	}
	
	public static String getActivityHistory() {
		return apiUrl("activity-getActivityHistory");
	}

	public static String toAddActivity() {
		return apiUrl("activity-toAddActivity");
	}

	public static String addActivity() {
		return apiUrl("activity-addActivity");
	}
	
	public static String updateActivity() {
		return apiUrl("activity-updateActivity");
	}

	public static String getActivityById() {
		return apiUrl("activity-getActivityById");
	}

	public static String getScoreByActivityId() {
		return apiUrl("activity-getScoreByActivityId");
	}

	public static String concernActivity() {
		return apiUrl("activity-concern");
	}
	
	public static String cancelActivityConcern() {
		return apiUrl("activity-cancelConcern");
	}

	public static String signUp() {
		return apiUrl("activity-signUp");
	}
	
	public static String registerAccount() {
		return apiUrl("account-registerAccount");
	}

	public static String updateCircleInfo() {
		return apiUrl("circleOp-updateCircleInfo");
	}

	public static String updateCircleAlias() {
		return apiUrl("circleMember-updateCircleAlias");
	}

	public static String getMemberListWhichCanBeNewHost() {
		return apiUrl("circleMember-getMemberListWhichCanBeNewHost");
	}

	public static String getCircleCategoryByRecruitCircle() {
		return apiUrl("circleCategory-getCircleCategoryByRecruitCircle");
	}

	public static String manageInvite() {
		return apiUrl("circleInvite-manageInvite");
	}

	public static String manageApplyManager() {
		return apiUrl("circleMember-manageApplyManager");
	}

	public static String cancelApplyJoin() {
		return apiUrl("circleRoleApply-cancelApplyJoin");
	}

	public static String checkNameUseful() {
		return apiUrl("circle-checkNameUseful");
	}
	
	/**
	 * Topic paths use short actions (create, update, setTop, setHighlight, delete) rather than the
	 * method names.
	 */
	public static String createTopic() {
		return apiUrl("topic-create");
	}

	public static String processPost() {
		return apiUrl("post-processPost");
	}

	public static String updateTopic() {
		return apiUrl("topic-update");
	}

	public static String getPostList() {
		return apiUrl("topicPost-getPostList");
	}
	
	/**
	 * The networkImage and networkVideo modules are both served through serverUrl.
	 */
	public static String findBaiduAlbumNewestList() {
		return apiUrl("networkImage-findBaiduAlbumNewestList");
	}
	
	public static String findBaiduAlbumByTitle() {
		return apiUrl("networkImage-findBaiduAlbumByTitle");
	}
	
	public static String findVideoList() {
		return apiUrl("networkVideo-findVideoList");
	}
	
	public static String getRealPlayUrlByPageUrl() {
		return apiUrl("networkVideo-getRealPlayUrlByPageUrl");
	}

	public static String setTopicTop() {
		return apiUrl("topic-setTop");
	}
	
	public static String setTopicHighlight() {
		return apiUrl("topic-setHighlight");
	}
	
	public static String setActivityDigest() {
		return apiUrl("activity-setActivityDigest");
	}

	public static String setActivityTop() {
		return apiUrl("activity-setActivityTop");
	}

	public static String deleteTopic() {
		return apiUrl("topic-delete");
	}
	
	/**
	 * Every soft-delete call lives in the post module, with one action per kind of content.
	 */
	public static String softDeleteTopicPost() {
		return apiUrl("post-softDeleteTopicPost");
	}
	
	public static String softDeleteActivityPost() {
		return apiUrl("post-softDeleteActivityPost");
	}

	public static String softDeleteSharingPost() {
		return apiUrl("post-softDeleteSharingPost");
	}
	
	public static String softDeleteTopicPostComment() {
		return apiUrl("post-softDeleteTopicPostComment");
	}

	public static String softDeleteActivityPostComment() {
		return apiUrl("post-softDeleteActivityPostComment");
	}
	
	public static String hideCircles() {
		return apiUrl("user-hideCircles");
	}

	/**
	 * The path string carries a trailing '/', which therefore appears at the end of the returned
	 * URL.
	 */
	public static String hostManageCircleManager() {
		return apiUrl("circleMember-hostManageCircleManager/");
	}

	public static String hostRejectApplyManager() {
		return apiUrl("circleRoleApply-hostRejectApplyManager");
	}

	public static String managerResign() {
		return apiUrl("circleMember-managerResign");
	}

	public static String getAllLabels() {
		return apiUrl("user-getAllLabels");
	}

	public static String getCircleCategory() {
		return apiUrl("circleCategory-getCircleCategory");
	}

	public static String getCircleCategoryByOpenCircle() {
		return apiUrl("circleCategory-getCircleCategoryByOpenCircle");
	}

	public static String getCircleInterestByPrivateCircle() {
		return apiUrl("circleCategory-getCircleInterestByPrivateCircle");
	}

	public static String getCircleContent() {
		return apiUrl("circleContent-getCircleContent");
	}

	/**
	 * Fourth copy of the circle-getCircleList URL.
	 */
	public static String getCircleList4() {
		return apiUrl("circle-getCircleList");
	}

	public static String getCircleDetail() {
		return apiUrl("circle-getCircleDetail");
	}
	
	public static String getApplyJoinMemberList() {
		return apiUrl("circleRoleApply-getApplyJoinMemberList");
	}

	public static String manageJoinApply() {
		return apiUrl("circleMember-manageJoinApply");
	}

	public static String concernCircle() {
		return apiUrl("circleMember-concernCircle");
	}
	
	public static String inviteUserJoinCircle() {
		return apiUrl("circleMember-inviteUserJoinCircle");
	}
	
	public static String getCircleMemberList() {
		return apiUrl("circleMember-getCircleMemberList");
	}
	
	public static String getListCircleMember() {
		return apiUrl("circleMember-getListCircleMember");
	}
	
	public static String getFriendsInCircle() {
		return apiUrl("circleMember-getFriendsInCircle");
	}
	
	public static String getScoreByPostIdSearch() {
		return apiUrl("activityPost-getScoreByPostIdSearch");
	}

	public static String getCommentByPostIdSearch() {
		return apiUrl("activityPost-getCommentByPostIdSearch");
	}

	/**
	 * Returns the same URL as getCircleMemberList.
	 */
	public static String getCircleMemberList2() {
		return apiUrl("circleMember-getCircleMemberList");
	}

	public static String silenceNormalMember() {
		return apiUrl("circleMember-silenceNormalMember");
	}

	public static String kickOutMember() {
		return apiUrl("circleMember-kickOutMember");
	}

	public static String removeMemberFromBlacklist() {
		return apiUrl("circleMember-removeMemberFromBlacklist");
	}

	public static String getInviteUserList() {
		return apiUrl("circleInvite-getInviteUserList");
	}

	public static String getCircleAlbum() {
		return apiUrl("circleAlbum-getCircleAlbum");
	}

	public static String deleteCircleAlbum() {
		return apiUrl("circleAlbum-deleteCircleAlbum");
	}

	public static String registerUser() {
		return apiUrl("user-registerUser");
	}
	
	public static String hostResign() {
		return apiUrl("circleMember-hostResign");
	}

	public static String appointmentNewCircleHost() {
		return apiUrl("circleMember-appointmentNewCircleHost");
	}

	public static String creatorRecruitNewHost() {
		return apiUrl("circleMember-creatorRecruitNewHost");
	}

	public static String getApplyHostUserList() {
		return apiUrl("circleRoleApply-getApplyHostUserList");
	}
	
	public static String getCircleMemberInfo() {
		return apiUrl("circleMember-getCircleMemberInfo");
	}
	
	public static String getLeanOnHostCircleBusinessInfo() {
		return apiUrl("circleManagerBusinessSummary-getLeanOnHostCircleBusinessInfo");
	}
	
	public static String creatorManageApplyHost() {
		return apiUrl("circleRoleApply-creatorManageApplyHost");
	}
	
	public static String getApplyHostUserInfo() {
		return apiUrl("circleRoleApply-getApplyHostUserInfo");
	}

	public static String creatorAgreeLearnOnHostToNormalHost() {
		return apiUrl("circleMember-creatorAgreeLearnOnHostToNormalHost");
	}
	
	/**
	 * Module installPackage, action check.
	 */
	public static String checkInstallPackage() {
		return apiUrl("installPackage-check");
	}

	public static String judgeSensitive() {
		return apiUrl("seneitive-judgeSensitive");
	}
	
	public static String cancelUpdateCircleInfoApply() {
		return apiUrl("circleOp-cancelUpdateCircleInfoApply");
	}

	public static String getSystemTime() {
		return apiUrl("server-getSystemTime");
	}

	public static String topicCanBeSend() {
		return apiUrl("seneitive-topicCanBeSend");
	}

	/**
	 * Uses a chat- path but goes to serverUrl through apiUrl, not to chatUrl.
	 */
	public static String findSensitiveByLevelOne() {
		return apiUrl("chat-findSensitiveByLevelOne");
	}

	/**
	 * The path has no "module-" prefix, so the URL is serverUrl followed directly by the name.
	 */
	public static String processForward() {
		return apiUrl("processForword");
	}

	public static String getCircleCountByCategory() {
		return apiUrl("circle-getCircleCountByCategory");
	}

	public static String getUserLastApplyMemberStatus() {
		return apiUrl("circleRoleApply-getUserLastApplyMemberStatus");
	}

	public static String getImageExpressionPackageUrl() {
		return apiUrl("imageExpression-getImageExpressionPackageUrl");
	}

	public static String getCarouselImageExpressionPackageList() {
		return apiUrl("imageExpression-getCarouselImageExpressionPackageList");
	}

	public static String getImageExpressionPackageList() {
		return apiUrl("imageExpression-getImageExpressionPackageList");
	}

	public static String getImageExpressionPackageDetail() {
		return apiUrl("imageExpression-getImageExpressionPackageDetail");
	}

	public static String getUserOwnedPackageList() {
		return apiUrl("imageExpression-getUserOwnedPackageList");
	}
	
	/**
	 * Module requestCode, action get.
	 */
	public static String getRequestCode() {
		return apiUrl("requestCode-get");
	}

	public static String getPackagePrice() {
		return apiUrl("imageExpression-getPackagePrice");
	}

	public static String getToken() {
		return apiUrl("server-getToken");
	}

	public static String softDeleteSharingPostComment() {
		return apiUrl("post-softDeleteSharingPostComment");
	}

	/**
	 * Scoring action names differ by module: topicPost-score versus sharing-scorePost and
	 * activityPost-scorePost.
	 */
	public static String scoreTopicPost() {
		return apiUrl("topicPost-score");
	}

	public static String scoreSharingPost() {
		return apiUrl("sharing-scorePost");
	}

	public static String scoreActivityPost() {
		return apiUrl("activityPost-scorePost");
	}

	public static String reportTopicPost() {
		return apiUrl("topicPost-report");
	}

	public static String reportTopicComment() {
		return apiUrl("topicComment-report");
	}
	
	public static String addUserFavorite() {
		return apiUrl("userFavorite-addUserFavorite");
	}

	public static String getPost() {
		return apiUrl("topicPost-getPost");
	}

	public static String getPostById() {
		return apiUrl("activityPost-getPostById");
	}

	public static String getSharingPostById() {
		return apiUrl("sharing-getPostById");
	}

	public static String getCommentList() {
		return apiUrl("topicPost-getCommentList");
	}

	public static String getActivityCommentByPostId() {
		return apiUrl("activityPost-getCommentByPostId");
	}

	public static String getSharingCommentByPostId() {
		return apiUrl("sharing-getCommentByPostId");
	}
	
	/**
	 * Voting follows the same split: topicPost-vote versus votePost for activity and sharing
	 * posts.
	 */
	public static String voteTopicPost() {
		return apiUrl("topicPost-vote");
	}
	
	public static String voteActivityPost() {
		return apiUrl("activityPost-votePost");
	}
	
	public static String voteSharingPost() {
		return apiUrl("sharing-votePost");
	}

	public static String getTopicMemberList() {
		return apiUrl("topic-getMemberList");
	}

	public static String findUserFavorite() {
		return apiUrl("userFavorite-findUserFavorite");
	}

	public static String delUserFavorite() {
		return apiUrl("userFavorite-delUserFavorite");
	}

	public static String getCircleReportList() {
		return apiUrl("circleContent-getCircleReportList");
	}

	public static String getActivitStatusByCricle() {
		return apiUrl("activity-getActivitStatusByCricle");
	}

	/**
	 * Identical to manageApplyHost.
	 */
	public static String manageApplyHost2() {
		return apiUrl("circleRoleApply-manageApplyHost");
	}
	
	public static String findHotWord() {
		return apiUrl("searchHot-findHotWord");
	}

	public static String managerProcessCircleReport() {
		return apiUrl("circleContent-managerProcessCircleReport");
	}

	public static String dealWithReport() {
		return apiUrl("circleContent-dealWithReport");
	}

	public static String getTopicPostModRecord() {
		return apiUrl("post-getTopicPostModRecord");
	}
	
	public static String login() {
		return apiUrl("account-login");
	}
	
	/**
	 * A bare path with no module prefix, like uploadLogFile and uploadFile.
	 */
	public static String getUnionFile() {
		return apiUrl("getUnionFile");
	}
	
	public static String getGameList() {
		return join(opUrl, "2/game/getGameList");
	}
	
	public static String getCarouselImages() {
		return join(opUrl, "2/game/getCarouselImages");
	}

	public static String getGameImagesByGid() {
		return join(opUrl, "2/game/getGameImagesByGid");
	}

	public static String getFriendRankByGid() {
		return join(opUrl, "2/game/getFriendRankByGid");
	}

	public static String getGameDetailsByClientId() {
		return join(opUrl, "2/game/getGameDetailsByClientId");
	}
	
	public static String getOauthToken() {
		return join(opUrl, "oauth/token");
	}

	/**
	 * Privilege module endpoints on serverUrl.
	 */
	public static String initPrivilegeList() {
		return apiUrl("privilege-initPrivilegeList");
	}

	public static String initMyPrivilegeDetail() {
		return apiUrl("privilege-initMyPrivilegeDetail");
	}
	
	public static String getEffectivePrivilege() {
		return apiUrl("privilege-getEffectivePrivilege");
	}

	/**
	 * A bare path sent to serverUrl, not to fileUrl.
	 */
	public static String uploadLogFile() {
		return apiUrl("uploadLogFile");
	}

	public static String getMyPrivilegeByCode() {
		return apiUrl("privilege-getMyPrivilegeByCode");
	}

	public static String initPrivilegeByCode() {
		return apiUrl("privilege-initPrivilegeByCode");
	}

	public static String usePrivilege() {
		return apiUrl("privilege-usePrivilege");
	}

	/**
	 * Sent to the chat server through buildChatUrl rather than serverUrl, although it sits among
	 * the privilege calls.
	 */
	public static String getMucRoomsForPrivilege() {
		return buildChatUrl("muc-getMucRoomsForPrivilege");
	}

	public static String getExpressionFriends() {
		return apiUrl("expression-getFriends");
	}

	public static String getExpressionConcerns() {
		return apiUrl("expression-getConcerns");
	}
	
	public static String countPrivilegeByCode() {
		return apiUrl("privilege-countPrivilegeByCode");
	}

	public static String setAllDynamicNoticesIsRead() {
		return apiUrl("user-setAllDynamicNoticesIsRead");
	}

	public static String getListCircleConcern() {
		return apiUrl("circleMember-getListCircleConcern");
	}

	public static String getCircleLabelsRank() {
		return apiUrl("circle-getCircleLabelsRank");
	}

	public static String saveThirdpartFriendUserId() {
		return apiUrl("user-saveThirdpartFriendUserId");
	}

	public static String getCircleNewRankCount() {
		return apiUrl("circleNewRank-getCircleNewRankCount");
	}

	public static String reportBigImage() {
		return apiUrl("bigImage-report");
	}

	public static String sendMessage() {
		return buildChatUrl("chat-sendMessage");
	}

	public static String retrieveMessage() {
		return buildChatUrl("chat-retrieveMessage");
	}

	public static String messageReceived() {
		return buildChatUrl("chat-messageReceived");
	}

	public static String sucRead() {
		return buildChatUrl("chat-sucRead");
	}

	public static String mucRead() {
		return buildChatUrl("chat-mucRead");
	}

	public static String getMucReadCount() {
		return buildChatUrl("chat-getMucReadCount");
	}

	/**
	 * Group-room (muc) endpoints, all built on chatUrl.
	 */
	public static String createMucRoom() {
		return buildChatUrl("muc-createMucRoom");
	}

	public static String joinMucRoom() {
		return buildChatUrl("muc-joinMucRoom");
	}

	public static String getMucRoomById() {
		return buildChatUrl("muc-getMucRoomById");
	}

	public static String kickMucMember() {
		return buildChatUrl("muc-kickMucMember");
	}

	public static String updateMucRoomSubject() {
		return buildChatUrl("muc-updateMucRoomSubject");
	}

	public static String updateMucRoomAlias() {
		return buildChatUrl("muc-updateMucRoomAlias");
	}

	public static String leaveMucRoom() {
		return buildChatUrl("muc-leaveMucRoom");
	}

	public static String ownerLeaveMucRoom() {
		return buildChatUrl("muc-ownerLeaveMucRoom");
	}

	public static String updateMucRoomIsLimited() {
		return buildChatUrl("muc-updateMucRoomIsLimited");
	}

	public static String getMemberInfos() {
		return buildChatUrl("muc-getMemberInfos");
	}

	public static String putMucRoomToBanlist() {
		return buildChatUrl("muc-putMucRoomToBanlist");
	}

	public static String removeMucRoomFromBanlist() {
		return buildChatUrl("muc-removeMucRoomFromBanlist");
	}

	public static String getMucRoomMembers() {
		return buildChatUrl("muc-getMucRoomMembers");
	}

	public static String getMucRooms() {
		return buildChatUrl("muc-getMucRooms");
	}

	/**
	 * From here on, every method goes back to serverUrl through apiUrl.
	 */
	public static String setNtfStatusByOid() {
		return apiUrl("setting-setNtfStatusByOid");
	}

	public static String logout() {
		return apiUrl("account-logout");
	}
	
	/**
	 * A bare path on serverUrl; fileUrl is not used here.
	 */
	public static String uploadFile() {
		return apiUrl("uploadFile");
	}
	
	public static String updateUserLocation() {
		return apiUrl("user-updateUserLocation");
	}
	
	public static String sendVerifyCode() {
		return apiUrl("account-sendVerifyCode");
	}
	
	public static String checkVerifyCode() {
		return apiUrl("account-checkVerifyCode");
	}

	public static String checkRegisterInfo() {
		return apiUrl("account-checkRegisterInfo");
	}
	
	public static String resetPassword() {
		return apiUrl("account-resetPassword");
	}
	
	public static String resetPasswordByMobile() {
		return apiUrl("account-resetPasswordByMobile");
	}
	
	public static String updateIOSToken() {
		return apiUrl("user-updateIOSToken");
	}
	
	public static String getFriendsByFilter() {
		return apiUrl("relationship-getFriendsByFilter");
	}
	
	public static String findByNickname() {
		return apiUrl("user-findByNickname");
	}
	
	public static String getFansByFilter() {
		return apiUrl("relationship-getFansByFilter");
	}
	
	public static String getConcernsByFilter() {
		return apiUrl("relationship-getConcernsByFilter");
	}
	
	public static String concernUser() {
		return apiUrl("relationship-concernUser");
	}
	
	public static String getZoneData() {
		return apiUrl("user-getZoneData");
	}
	
	public static String getUserByLocation() {
		return apiUrl("user-getUserByLocation");
	}
	
	public static String getUserInterestLabels() {
		return apiUrl("user-getUserInterestLabels");
	}
	
	public static String getInterestLabel() {
		return apiUrl("user-getInterestLabel");
	}
	
	public static String getInterestLabelChild() {
		return apiUrl("user-getInterestLabelChild");
	}
	
	public static String addUserLabelBind() {
		return apiUrl("user-addUserLabelBind");
	}
	
	public static String addUserLabel() {
		return apiUrl("user-addUserLabel");
	}
	
	public static String removeUserLabelBind() {
		return apiUrl("user-removeUserLabelBind");
	}
	
	/**
	 * Like every endpoint method, this builds a new String from the current serverUrl, so a URL
	 * obtained before init keeps the old host.
	 */
	public static String setButtonStatus() {
		return apiUrl("user-setButtonStatus");
	}
}
