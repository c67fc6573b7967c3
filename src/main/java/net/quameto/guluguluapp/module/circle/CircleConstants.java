/*
 * Gathers the circle module's shared string keys and action names, plus a set of public static
 * flags. Each key method returns the same literal on every call. The flags are non-final statics,
 * so any class can change them, and every reader in the process sees the last value written.
 * Screens that share them therefore share one loading, first-load, empty, membership and change
 * state.
 */
package net.quameto.guluguluapp.module.circle;

public class CircleConstants {

    /**
     * Unlike the method-based keys, this key is a mutable field, so any assignment elsewhere
     * changes it for every later reader.
     */
    public static String circleTypeKey = "circleType";

    public static boolean isLoading = false;

    public static boolean isFirstLoad = false;

    public static boolean isShowingEmpty = false;

    public static boolean isMember = false;

    public static boolean hasChanged = false;


    /**
     * This is the only flag that starts as true; every other flag starts false.
     */
    public static boolean isAutoRefresh = true;

    public static String currentPageKey() {
        return "currentPage";
    }

    public static String pageSizeKey() {
        return "pageSize";
    }

    public static String interestCircleChangedAction() {
        return "interest_circle_changed";
    }

    public static String ooUrlKey() {
        return "OOURL";
    }

    public static String liangnoChangedAction() {
        return "action_liangno_changed";
    }

    /**
     * 自动加入圈子的action
     */
    public static String autoJoinCircleAction() {
        return "auto_join_circle";
    }

    /**
     * 申请主持人的action
     */
    public static String applyCircleMasterAction() {
        return "apply_circle_master";
    }

    /**
     * Each action method returns a fixed literal, so a sender and a receiver that both call the
     * same method always agree on the string.
     */
    public static String topicUpdateAction() {
        return "topic_update_action";
    }


    public static String topicPostUpdateAction() {
        return "topic_post_update_action";
    }

    public static String updateVoteViewAction() {
        return "update_voteview_action";
    }

    public static String topicCommentUpdateAction() {
        return "topic_comment_update_action";
    }


    public static String bottomViewUpdateAction() {
        return "bottom_view_update_action";
    }

    public static String circleChangedAction() {
        return "circle_changed_action";
    }


    /**
     * 退出圈子
     */
    public static String exitCircleAction() {
        return "action_exit_circle";
    }

    public static String globalCheckUpdateCallbackAction() {
        return "action_gloable_check_update_callback";
    }


    /**
     * 选中图片的列表key
     */
    public static String selectedImagesKey() {
        return "selected_images";
    }

    /**
     * 选中单张图片的key
     */
    public static String selectedImageKey() {
        return "selected_image";
    }

    public static String selectedVideoKey() {
        return "selected_video";
    }

    public static String selectTypeKey() {
        return "select_type";
    }


    public static String needClickFinishKey() {
        return "isNeedClickFinishKey";
    }


}
