/*
 * Defines the app's enumerations, each pairing a constant with the int or string code it is stored
 * or exchanged as. Each enum keeps its code in a field set by a private constructor. Most add a
 * static lookup that walks values() in declaration order and returns the first constant whose code
 * equals the argument, or null when none does, so callers must check for null. PrivilegeCardType
 * also turns codes into 1-based positions and into names read from a string-array resource, which
 * ties those results to the order its constants are declared in. The only other state is four
 * static MIME type strings.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;

import net.quameto.guluguluapp.R;

public class YoYoEnum {

    /**
     * Maps chat kinds to the short string codes compared by ChatTypeEnum; the comparison is exact
     * and case-sensitive.
     */
    public enum ChatType {
        SingleChat("suc"), GroupChat("muc"), PushChat("ntf");

        private String value;

        private ChatType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Calls equals on each constant's code rather than on the argument, so a null value simply
         * matches nothing and yields null instead of throwing.
         */
        public static ChatType ChatTypeEnum(String value) {
            for (ChatType i : ChatType.values()) {
                if (i.getValue().equals(value))
                    return i;
            }
            return null;
        }

    }

    /**
     * These static fields are not final, so a reassignment is seen by every reader; imageMimeType
     * and pictureMimeType hold the same pattern.
     */
    public static String imageMimeType = "image/*";
    public static String textMimeType = "text/*";
    public static String pictureMimeType = "image/*";
    public static String locationMimeType = "location/*";

    /**
     * Codes are not contiguous: 5 is followed by 9, so MessageTypeEnum(6), (7) or (8) returns
     * null, and from MessageTypeRecommend on, ordinal() differs from the code (ordinal 6, code 9),
     * so the code is what must be persisted.
     */
    public enum MessageType {
        MessageTypeText(0), MessageTypeImage(1), MessageTypeVideo(2), MessageTypeLocation(
                3), MessageTypeVoice(4), MessageTypeSystem(5), MessageTypeRecommend(9), MessageTypeRelation(
                10), MessageTypeFace(11), MessageTypeImageAndText(12), MessageTypeNoSupport(13);

        private int value;

        private MessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static MessageType MessageTypeEnum(int value) {
            for (MessageType i : MessageType.values()) {
                if (value == i.value)
                    return i;
            }
            return null;
        }
    }

    /**
     * The code is exposed as a public field, read directly by RecommendTypeEnum and by callers,
     * since no getter is declared.
     */
    public enum RecommendType {
        Circle(1), Huodong(2), HuodongNoPortrait(3), Topic(4), TopicNoImage(
                5), Connections(6), Fate(7);

        public int value;

        private RecommendType(int value) {
            this.value = value;
        }

        public static RecommendType RecommendTypeEnum(int value) {
            for (RecommendType i : RecommendType.values()) {
                if (value == i.value)
                    return i;
            }
            return null;
        }
    }

    public enum MessageState {
        Default(0), Sending(1), SendFail(2), Sent(3), Receive(4), Read(5), MarkRead(
                6);

        private int value;

        private MessageState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static MessageState MessageStateEnum(int value) {
            for (MessageState i : MessageState.values()) {
                if (value == i.value)
                    return i;
            }
            return null;
        }
    }

    /**
     * Has no lookup method, so turning a stored int back into a constant means scanning values()
     * in the caller; codes start at 1, so ordinal() is always one less than value.
     */
    public enum ChooseContactType {
        Default(1), SingleCheck(2), GroupPurchaseMulCheck(3), GroupPurchaseSingleCheck(
                4), Recommend(5), RecommendPrivateCircle(6), Relay(7), SingleCheck2(
                8);

        public int value;

        private ChooseContactType(int value) {
            this.value = value;
        }
    }

    public enum ContactType {
        Friends(1), Followers(2), Fans(3), ChatRooms(4), Blacklists(5), Visitor(
                6);

        private int value;

        private ContactType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static ContactType ContactTypeEnum(int value) {

            for (ContactType i : ContactType.values()) {
                if (value == i.value)
                    return i;
            }
            return null;
        }
    }

    public enum MemberGrade {
        CommonUser(1), CommonMember(2), IdentifyMember(3), AdvancedMember(4);

        private int value;

        private MemberGrade(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static MemberGrade MemberGradeEnum(int value) {

            for (MemberGrade i : MemberGrade.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }

        /**
         * Chooses the label by the numeric code: 1, 2 and 3 get their own strings, and every other
         * code, which here is only AdvancedMember(4), falls through to the default label.
         */
        public String getValueStr() {
            switch (value) {
                case 1:
                    return "体验用户";
                case 2:
                    return "注册会员";
                case 3:
                    return "高级会员";
                default:
                    return "荣誉会员";
            }
        }

    }

    /**
     * Declared out of numeric order, with UplodFail(3) first and Fail(0) second, so ordinal() and
     * getValue() differ for every constant, e.g. UplodFail has ordinal 0 but code 3.
     */
    public enum SendStatus {
        UplodFail(3), Fail(0), Sending(1), Success(2);

        private int value;

        private SendStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static SendStatus SendStatusEnum(int value) {

            for (SendStatus i : SendStatus.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }
    }

    public enum MucSystemType {
        ModifyRoomName(1), ModifyNickName(2), Kick(3), Leave(4), Invite(5), MemberChange(
                6);

        private int value;

        private MucSystemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static MucSystemType MucSystemTypeEnum(int value) {

            for (MucSystemType i : MucSystemType.values()) {
                if (i.value == value)
                    return i;
            }

            return null;
        }
    }

    public enum EventType {
        ActUsed("ACT_USED"), AppUsed("APP_USED"), ChatPicUsed(
                "CHAT_PIC_USED"), ZonePicUsed("ZONE_PIC_USED");

        private String value;

        private EventType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Guards null up front because the comparison calls equals on the argument; matching is
         * exact, so "act_used" returns null.
         */
        public static EventType EventTypeEnum(String value) {
            if (value != null) {
                for (EventType i : EventType.values()) {
                    if (value.equals(i.value))
                        return i;
                }

                return null;
            }
            return null;
        }
    }

    public enum GroupChatType {
        Default(1), Gulu(2), Huodong(3);

        private int value;

        private GroupChatType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static GroupChatType GroupChatTypeEnum(int value) {

            for (GroupChatType i : GroupChatType.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }
    }

    public enum PageShowModel {
        Normal(0), Manage(1), UserTip(2);

        private int value;

        private PageShowModel(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static PageShowModel PageShowModelEnum(int value) {

            for (PageShowModel i : PageShowModel.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }
    }

    public enum TopicContentType {
        Topic(0), Post(1), Comment(2), ActivityPost(3), ActivityComment(4);

        private int value;

        private TopicContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static TopicContentType TopicContentTypeEnum(int value) {

            for (TopicContentType i : TopicContentType.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }
    }

    public enum FaceStatus {
        Purchase(0), Download(1), Downloading(2), Downloaded(3);

        /**
         * Both this public field and getValue() read the same stored code.
         */
        public int value;

        private FaceStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static FaceStatus FaceStatusEnum(int value) {

            for (FaceStatus i : FaceStatus.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }
    }

    /**
     * Like ChooseContactType, has no lookup; codes 0 to 3 match ordinal().
     */
    public enum CutImageType {
        Avatar(0), Cover(1), Background(2), HuodongPortrait(3);

        public int value;

        private CutImageType(int value) {
            this.value = value;
        }
    }

    /**
     * Shares the codes F01, R01, R02 and U01 with RedPointNotifyMsgType, but the two are separate
     * types, so a constant from one never equals a constant of the other; C01, S01 and S02 exist
     * only here.
     */
    public enum NotifyMsgType {
        C01("C01"), F01("F01"), F02("F02"), R01("R01"), R02("R02"), R03("R03"), S01(
                "S01"), S02("S02"), U01("U01");

        private String value;

        private NotifyMsgType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        public static NotifyMsgType NotifyMsgTypeEnum(String value) {

            if (value != null) {
                for (NotifyMsgType i : NotifyMsgType.values()) {
                    if (value.equals(i.value))
                        return i;
                }

                return null;
            }
            return null;
        }
    }

    /**
     * D01 is the only code found here and not in NotifyMsgType.
     */
    public enum RedPointNotifyMsgType {
        D01("D01"), F01("F01"), R01("R01"), R02("R02"), U01("U01");

        private String value;

        private RedPointNotifyMsgType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        public static RedPointNotifyMsgType RedPointNotifyMsgTypeEnum(
                String value) {

            if (value != null) {
                for (RedPointNotifyMsgType i : RedPointNotifyMsgType.values()) {
                    if (value.equals(i.value))
                        return i;
                }

                return null;
            }
            return null;
        }

    }

    /**
     * Codes 0 to 5 follow declaration order, so ordinal() equals value here; All(5) gets no
     * special handling in the lookup.
     */
    public enum MemberFilterBroswerType {
        Girl(0), Men(1), FindFriend(2), Nearby(3), City(4), All(5);

        public int value;

        private MemberFilterBroswerType(int value) {
            this.value = value;
        }

        public static MemberFilterBroswerType MemberFilterBroswerTypeEnum(int value) {

            for (MemberFilterBroswerType i : MemberFilterBroswerType.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }
    }

    /**
     * Codes run from 0 to 8 in declaration order, so here too ordinal() equals value.
     */
    public enum CircleFilterBroswerType {
        Hot(0), SendTopic(1), SendActivity(2), Digest(3), OlnyTopic(4), OlnyActivity(
                5), Search(6), Promotion(7), All(8);

        public int value;

        private CircleFilterBroswerType(int value) {
            this.value = value;
        }

        public static CircleFilterBroswerType CircleFilterBroswerTypeEnum(
                int value) {

            for (CircleFilterBroswerType i : CircleFilterBroswerType.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }
    }

    /**
     * ALL carries -1, so a lookup of -1 returns ALL rather than null; ordinal() is one more than
     * value for every constant.
     */
    public enum ImpressionStatus {
        ALL(-1), NotAdd(0), Added(1), OutOffDate(2);

        private int value;

        private ImpressionStatus(int value) {
            this.value = value;
        }

        public static ImpressionStatus ImpressionStatusEnum(int value) {

            for (ImpressionStatus i : ImpressionStatus.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }

        public int getValue() {
            return this.value;
        }

    }

    public enum CircleState {
        // 未开通，开通，关闭，屏蔽
        NotOpen(1), Open(2), Close(3), Shield(4);

        public int value;

        private CircleState(int value) {
            this.value = value;
        }

        public static CircleState CircleStateEnum(int value) {

            for (CircleState i : CircleState.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }

        public int getValue() {
            return this.value;
        }

    }

    public enum CircleType {
        PUBLIC(1), PRIVATE(2);

        public int value;

        private CircleType(int value) {
            this.value = value;
        }

        public static CircleType CircleTypeEnum(int value) {

            for (CircleType i : CircleType.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }

        public int getValue() {
            return this.value;
        }

    }

    /**
     * Codes are ordered by rank, with Concern at -2 and no constant at -1; isManager and
     * isNoMember rely on that numeric order rather than on individual constants, so a new
     * constant's code decides which check it passes.
     */
    public enum CircleMemberType {
        Concern(-2), NoMember(0), Member(1), Manager(2), FieldWorkMaster(3), Master(
                4), RescManager(5), ApplyManager(6);

        public int value;

        private CircleMemberType(int value) {
            this.value = value;
        }

        public static CircleMemberType CircleMemberTypeEnum(int value) {

            for (CircleMemberType i : CircleMemberType.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }

        /**
         * Takes a raw code: any value of 2 or more counts, which covers Manager(2),
         * FieldWorkMaster(3), Master(4), RescManager(5) and ApplyManager(6), and also codes above
         * 6 that match no constant.
         */
        public static boolean isManager(int memberType) {
            if (memberType >= Manager.value)
                return true;
            return false;
        }

        /**
         * Any code of 0 or below counts, so Concern(-2) and NoMember(0) both qualify, while
         * Member(1) passes neither this check nor isManager.
         */
        public static boolean isNoMember(int memberType) {
            if (memberType <= NoMember.value)
                return true;
            return false;
        }

    }

    /**
     * Declaration order is significant: getPrivilegeCardType and getPrivilegeName both use a
     * constant's position in values(), so inserting or reordering constants changes their results
     * and must be mirrored in the privilege_names array.
     */
    public enum PrivilegeCardType {
        PrivateCircle("PC001"), privateCircleConcern("PC002"), CreatePrivateCircle(
                "PC003"), PrivateCircleManage("PC004"), ChatRoomUpdate(
                "PC005"), PrivateCircleUpdate("PC006"), PrivateCircleUpdateName(
                "PC007"), PrivateCircleDestory("PC008"), ChatRoom("PC999");

        private String value;

        private PrivilegeCardType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Unlike the null-guarded lookups, this calls equals on the argument, so value must not be
         * null or a NullPointerException is thrown.
         */
        public static PrivilegeCardType privilegeCardTypeEnum(String value) {

            for (PrivilegeCardType i : PrivilegeCardType.values()) {
                if (value.equals(i.value))
                    return i;
            }

            return null;
        }

        /**
         * 根據序號返回權限code
         */
        public static String getPrivilegeCardCode(int num) {
            // Single digits are padded with two zeros, e.g. 5 gives "PC005", and for positions 1
            // to 8 this yields the code of the constant at that position; 10 and 11 become "PC010"
            // and "PC011", which no constant declares, and any larger number gives null.
            if (num < 10) {
                return "PC00" + num;
            } else if (num == 10) {
                return "PC010";
            } else if (num == 11) {
                return "PC011";
            }
            return null;
        }


        /**
         * 根據權限code返回從1開始的序號，找不到時返回類型數加1
         */
        public static int getPrivilegeCardType(String value) {
            // Starts at 1 and advances once per non-matching constant, so "PC003" gives 3 and
            // ChatRoom's "PC999" gives 9; a null value throws NullPointerException on the first
            // comparison.
            int num = 1;
            for (PrivilegeCardType i : PrivilegeCardType.values()) {
                if (value.equals(i.value)) {
                    return num;
                } else {
                    num++;
                }
            }
            // Reached only when nothing matched, after nine increments, so an unknown code yields
            // 10.
            return num;
        }

        /**
         * Returns the entry at the constant's zero-based declaration index, e.g. "PC002" reads
         * privilegeNames[1]; an unknown code returns an empty string and a null code throws.
         */
        public static String getPrivilegeName(Context context, String value) {
            int count = 0;
            // The array is read from resources on every call, and it needs an entry at the matched
            // constant's index, or an ArrayIndexOutOfBoundsException follows.
            String[] privilegeNames = context.getResources().getStringArray(R.array.privilege_names);
            for (PrivilegeCardType i : PrivilegeCardType.values()) {
                if (value.equals(i.value)) {
                    return privilegeNames[count];
                }
                count++;
            }
            return "";
        }
    }

    /**
     * Codes cluster by tens, e.g. 21, 22, 23 and 31, 32, 33, so lookups of codes between clusters,
     * such as 24 or 40, return null.
     */
    public enum ObjectType {

        Cirle(11), Topic(21), TopicSpeack(22), TopicSpeackComment(23), Huodong(
                31), HuodongSpeack(32), HuodongSpeackComment(33), Personal(41);

        private int value;

        private ObjectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ObjectType ObjectTypeEnum(int value) {

            for (ObjectType i : ObjectType.values()) {
                if (value == i.value)
                    return i;
            }

            return null;
        }
    }
}
