/*
 * Gives the app one static call per server endpoint: each method takes a parameter map and a
 * response handler and passes them to YoYoClient.startRequestHadId with a URL from ApiConfig. No
 * method returns anything, so the outcome reaches the caller only through the handler. Three
 * methods first run isFirstPage on the caller's map and, for a first page, write the key
 * [isNeedCache] with value 1 into that same map. requestRequestCode builds its own map instead of
 * taking one, and checkInstallPackage chooses between two client entry points.
 */
package net.quameto.guluguluapp.util;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.bean.CircleCategoryModelList;

public class ApiRequests {
	
	/**
	 * Public and not final, so any code can change it at run time; it starts as true.
	 */
	public static boolean cacheEnabled = true;

	// 圈子举报列表
	public static void requestCircleReportList(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// Each plain wrapper hands the caller's map to the client as given and adds no keys, so
		// the caller must put in every parameter the endpoint expects.
		YoYoClient.startRequestHadId(ApiConfig.getCircleReportList(), params,
				handler);
	}

	public static void requestActivitStatusByCricle(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getActivitStatusByCricle(),
				params, handler);
	}

	public static void findHotWord(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// Like the other wrappers, this only picks the URL; paging, caching and parsing are left
		// to the client and the handler.
		YoYoClient.startRequestHadId(ApiConfig.findHotWord(), params, handler);
	}

	public static void checkNameUseful(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.checkNameUseful(), params,
				handler);
	}

	public static void hostResign(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.hostResign(), params, handler);
	}

	public static void changeCreator(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// The URL comes from ApiConfig.appointmentNewCircleHost, not from a getter named after
		// this method, so look there when tracing this request.
		YoYoClient.startRequestHadId(ApiConfig.appointmentNewCircleHost(), params,
				handler);
	}

	public static void requestApplyHostUserList(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getApplyHostUserList(), params,
				handler);
	}

	public static void updateCircleInfo(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.updateCircleInfo(), params,
				handler);
	}

	public static void requestCircleList(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// Uses ApiConfig.getCircleList; requestCircleMainList below uses getCircleList4, so the
		// two list methods reach different URLs.
		YoYoClient.startRequestHadId(ApiConfig.getCircleList(), params, handler);
	}

	public static void judgeSensitive(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.judgeSensitive(), params,
				handler);
	}

	public static void requestSettingInfo(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getSettingInfo(), params,
				handler);
	}

	public static void cancelUpdateCircleInfoApply(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.cancelUpdateCircleInfoApply(),
				params, handler);
	}

	public static void requestCircleCountByCategory(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getCircleCountByCategory(),
				params, handler);
	}

	public static void requestUserLastApplyMemberStatus(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getUserLastApplyMemberStatus(),
				params, handler);
	}

	public static void requestCircleNewRankCount(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getCircleNewRankCount(), params,
				handler);
	}

	public static void initPrivilegeList(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// The handler's wildcard type lets any Response subclass handler be passed, so the
		// caller's handler decides how the reply is typed.
		YoYoClient
				.startRequestHadId(ApiConfig.initPrivilegeList(), params, handler);
	}
	
	public static void initMyPrivilegeDetail(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.initMyPrivilegeDetail(), params, handler);
	}
	
	public static void requestEffectivePrivilege(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getEffectivePrivilege(), params, handler);
	}
	
	public static void requestPrivilegeInfo(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// The URL getter is countPrivilegeByCode, although the method name speaks of privilege
		// info.
		YoYoClient.startRequestHadId(ApiConfig.countPrivilegeByCode(), params, handler);
	}
	
	public static void requestMyPrivilegeByCode(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getMyPrivilegeByCode(), params, handler);
	}
	
	public static void initPrivilegeByCode(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.initPrivilegeByCode(), params, handler);
	}
	
	public static void usePrivilege(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.usePrivilege(), params, handler);
	}
	
	public static void requestMucRoomsForPrivilege(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getMucRoomsForPrivilege(), params, handler);
	}
	public static void requestRequestCode(String requestCodes, String type,
			ResponeHandler<? extends Response> handler) {
		// A new HashMap is built here, so the request carries exactly the keys requestCodes and
		// type; HashMap accepts null values, so a null argument is still put under its key.
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestCodes", requestCodes);
		params.put("type", type);
		YoYoClient.startRequestHadId(ApiConfig.getRequestCode(), params,
				handler);
	}
	
	/**
	 * 增加对分页默认增加缓存.
	 */
	public static void sendRequestToUrl(String url, Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// For a first page the marker is written into the caller's own map before sending, so the
		// map must be mutable (an unmodifiable map throws UnsupportedOperationException) and the
		// key remains in it after the call.
		if(isFirstPage(params)){
			params.put("[isNeedCache]", "1");
		}
		// Unlike the other methods, the URL is supplied by the caller rather than taken from
		// ApiConfig.
		YoYoClient.startRequestHadId(url, params, handler);
	}

	/**
	 * Takes a HashMap and a handler typed to CircleCategoryModelList, unlike the Map and wildcard
	 * handler taken by the other methods.
	 */
	public static void sendCircleCategoryRequest(HashMap<String, String> params,
			ResponeHandler<CircleCategoryModelList> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getCircleCategoryByOpenCircle(),
				params, handler);
	}

	public static void manageUserCircleListIndex(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.manageUserCircleListIndex(),
				params, handler);
	}

	public static void checkInstallPackage(boolean isNeedMd5,
			Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// The flag only picks the client entry point: true goes through startRequestHadId like
		// every other method here, false through requsetWithoutCheck; both use the same URL and
		// parameters.
		if (isNeedMd5) {
			YoYoClient.startRequestHadId(ApiConfig.checkInstallPackage(),
					params, handler);
		} else {
			YoYoClient.requsetWithoutCheck(ApiConfig.checkInstallPackage(),
					params, handler);
		}

	}
	
	/**
	 * Returns true when bigintTime is 0 or -1, otherwise when currentPage is 1. bigintTime is
	 * tested first, so {currentPage=3, bigintTime=0} counts as a first page, and {currentPage=1,
	 * bigintTime=500} also does through the second test. A missing key reads as null and fails its
	 * test, so a map with neither key returns false.
	 */
	private static boolean isFirstPage(Map<String, String> params){
		String currentPage = params.get("currentPage");
		String bigintTime = params.get("bigintTime");
		if(bigintTime != null && ("0".equals(bigintTime) || "-1".equals(bigintTime))){
			return true;
		}else if(currentPage!=null && "1".equals(currentPage)){
			return true;
		}
		return false;
	}

	public static void requestUserCircleSummary(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getUserCircleSummary(),
				params, handler);
	}
	
	/** 公开的圈子用户列表 */
	public static void requestCircleMemberList(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getCircleMemberList(),
				params, handler);
	}
	public static void requestFriendsInCircle(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getFriendsInCircle(),
				params, handler);
	}
	
	/** 增加圈子 */
	public static void addCircle(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// Creation sends only what the caller put in the map; nothing here fills in defaults.
		YoYoClient.startRequestHadId(ApiConfig.addCircle(),
				params, handler);
	}
	
	/** 主动进入云圈 */
	public static void joinCircle(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.joinCircle(),
				params, handler);
	}
	
	/** 退出圈子 */
	public static void quitCircle(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// Joining and quitting use separate URLs, joinCircle and quitCircle, with no shared state
		// kept here between them.
		YoYoClient.startRequestHadId(ApiConfig.quitCircle(),
				params, handler);
	}
	
	public static void hostManageCircleManager(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.hostManageCircleManager(),
				params, handler);
	}
	
	public static void hostRejectApplyManager(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.hostRejectApplyManager(),
				params, handler);
	}
	
	public static void managerResign(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.managerResign(),
				params, handler);
	}
	
	/** 圈子主列表 */
	public static void requestCircleMainList(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// Reaches ApiConfig.getCircleList4, a different URL from the getCircleList used by
		// requestCircleList.
		YoYoClient.startRequestHadId(ApiConfig.getCircleList4(),
				params, handler);
	}
	
    /** 圈子信息详情 */
	public static void requestCircleDetail(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// The page test is reused for details, so the cache marker is added only if the caller
		// includes currentPage 1 or bigintTime 0 or -1; a map holding only a circle id gets no
		// marker.
		if(isFirstPage(params)){
			params.put("[isNeedCache]", "1");
		}
		YoYoClient.startRequestHadId(ApiConfig.getCircleDetail(), params,
				handler);
	}
	
	/** 申请用户列表 */
	public static void requestApplyJoinMemberList(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getApplyJoinMemberList(), params, handler);
	}
	
	/** 处理用户申请 */
	public static void manageJoinApply(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.manageJoinApply(), params, handler);
	}
	
	/** 关注公开的圈子或关注/取消关注私有圈子  */
	public static void concernCircle(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// One URL serves both following and unfollowing; which one happens depends only on what
		// the caller puts in the map.
		YoYoClient.startRequestHadId(ApiConfig.concernCircle(), params, handler);
	}
	
	
	/** 邀请用户加入圈子 */
	public static void inviteUserJoinCircle(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		
		YoYoClient.startRequestHadId(ApiConfig.inviteUserJoinCircle(), params, handler);
	}
	/** 成员管理圈子成员列表 */
	public static void requestCircleMemberListForManagement(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// Calls getCircleMemberList2, a different URL from the getCircleMemberList used by
		// requestCircleMemberList.
		YoYoClient.startRequestHadId(ApiConfig.getCircleMemberList2(), params, handler);
	}
	
	public static void silenceNormalMember(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.silenceNormalMember(), params, handler);
	}
	/** 踢出圈子 */
	public static void kickOutMember(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.kickOutMember(), params, handler);
	}

	/** 移出圈子黑名单 */
	public static void unblockMember(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// The URL comes from ApiConfig.removeMemberFromBlacklist, not from a getter named
		// unblockMember.
		YoYoClient.startRequestHadId(ApiConfig.removeMemberFromBlacklist(), params, handler);
	}
	
	public static void manageApplyManager(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.manageApplyManager(), params, handler);
	}
	
	/** 被邀请用户列表 */
	public static void requestInviteUserList(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getInviteUserList(), params, handler);
	}
	
	/** 取消申请 */
	public static void cancelApplyJoin(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.cancelApplyJoin(), params, handler);
	}
	
	public static void changeCircleType(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// Sends to the manageApplyHost2 URL; no ApiConfig getter named after changeCircleType is
		// called.
		YoYoClient.startRequestHadId(ApiConfig.manageApplyHost2(), params, handler);
	}
	public static void updateCircleAlias(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.updateCircleAlias(), params, handler);
	}
	
	/** 根据圈子id查询所有可以成为圈主的成员 */
	public static void requestMemberListWhichCanBeNewHost(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		YoYoClient.startRequestHadId(ApiConfig.getMemberListWhichCanBeNewHost(), params, handler);
	}
	
	/** 获取招募中的分类的列表及对应数量 */
	public static void requestCircleCategoryByRecruitCircle(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// Same first-page caching as sendRequestToUrl, so here too the marker key is written into
		// the caller's map.
		if(isFirstPage(params)){
			params.put("[isNeedCache]", "1");
		}
		YoYoClient.startRequestHadId(ApiConfig.getCircleCategoryByRecruitCircle(), params, handler);
	}
	
	/** 屏蔽云圈  */
	public static void hideCircles(Map<String, String> params,
			ResponeHandler<? extends Response> handler) {
		// Nothing is returned; whether the circles were hidden is known only from what the client
		// passes to the handler.
		YoYoClient.startRequestHadId(ApiConfig.hideCircles(), params, handler);
		
	}
}
