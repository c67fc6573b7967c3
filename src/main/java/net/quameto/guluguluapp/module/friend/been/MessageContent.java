/*
 * Serializable chat message payload whose string code decides what kind of message it is. getType
 * maps the code to a MessageType once and caches it in _type, and getMucSystemType maps the three
 * group system codes. initSCDAndMCD rebuilds the code from whichever attachment field is set and
 * from the chat type string held in type. Boxed fields let a missing amt, exp or time read as 0,
 * and a missing shi or ign read as false.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

import net.quameto.guluguluapp.module.friend.callback.Timed;
import net.quameto.guluguluapp.util.YoYoEnum;

public class MessageContent implements Serializable,Timed {
	private static final long serialVersionUID = 1L;
	/*
	 * 消息体内容
	 */
	private String txt;
	/*
	 * 表情
	 */
	private ChatFace face;
	/*
	 * 图片
	 */
	private ChatImage img;
	/*
	 * 语音
	 */
	private ChatVoice vic;
	/*
	 * 视频
	 */
	private ChatVideo vdo;
	/*
	 * 空间地址
	 */
	private LocationInfo loc;
	/*
	 * 推荐
	 */
	private RecommendInfo rcm;
	/*
	 * 关系检测结果
	 */
	private RelationTestResult rtr;
	/*
	 * 图文消息
	 * */
	private ImageAndTextMessage rtx;
	/*
	 * 消息类型的code
	 */
	private String code;
	/*
	 * 发的时间
	 */
	private Long time;
	/*
	 * 发送方
	 */
	private String sender;
	/*
	 * 接收方
	 */
	private String receiver;
	/*
	 * 消息ID
	 */
	private String msgid;
	/*
	 * 会话类型
	 */
	private String type;
	
	private Integer amt;
	private Integer exp;
	private String nsb;
	/*
	 * 喊一下
	 */
	private Integer shi;
	
	/**
	 * 忽略标记
	 */
	private Integer ign;
	
	private String qid;
	
	/**
	 * 群ID
	 */
	private String roomid;
	
	/**
	 * 昵称
	 */
	private String nick;

	private String odn;
	
	private RoomMemberNewNick cnk;
	
	/**
	 * Cached result of getType, where null means not yet computed. initSCDAndMCD resets it so that
	 * a rebuilt code is mapped again.
	 */
	private YoYoEnum.MessageType _type;
	
	/**
	 * Returns 0 when amt was never stored; see setAmt for when that happens.
	 */
	public int getAmt(){
		return amt ==null ?0:amt;
	}
	
	public YoYoEnum.ChatType getCType(){
		// Looks up the chat type from the raw type string through YoYoEnum.ChatType, and
		// isGroupChat relies on this result.
		return YoYoEnum.ChatType.ChatTypeEnum(type);
	}
	
	public RoomMemberNewNick getCnk(){
		return cnk;
	}
	
	public String getCode(){
		return code;
	}
	
	public Integer getExp(){
		return exp ==null?0:exp;
	}
	
	public ChatFace getFace(){
		return face;
	}
	
	public ChatImage getImg() {
		return img;
	}
	
	public LocationInfo getLocationInfo() {
		return loc;
	}
	
	public String getMessageId(){
		return msgid;
	}
	
	public YoYoEnum.MucSystemType getMucSystemType(){
		/**
		 * M09|MUC成员变化
		 * M10|MUC房间名变化
		 * M11|MUC成员昵称变化
		 * */
		YoYoEnum.MucSystemType type = null;
		// Any other code, including null, yields null rather than a system type.
		if(code!=null){
			if("M09".equals(code)){
				type = YoYoEnum.MucSystemType.MemberChange ;
			}else if("M10".equals(code)){
				type = YoYoEnum.MucSystemType.ModifyRoomName ;
			}else if("M11".equals(code)){
				type = YoYoEnum.MucSystemType.ModifyNickName ; 
			}
		}
		return type;
	}
	
	public String getNick() {
		return nick;
	}
	
	public String getNsb(){
		return nsb;
	}
	
	public String getOdn() {
		return odn;
	}
	
	public String getQid() {
		return qid;
	}
	
	public RecommendInfo getRcm() {
		return rcm;
	}

	public String getReceiver() {
		return receiver;
	}
	
	public String getRoomid() {
		return roomid;
	}

	public RelationTestResult getRtr() {
		return rtr;
	}

	public ImageAndTextMessage getRtx() {
		return rtx;
	}

	public String getSender() {
		return sender;
	}
	
	public String getText() {
		return txt;
	}

	/**
	 * A missing time reads as 0 for Timed callers such as MessageComparator.
	 */
	@Override
	public long getTime(){
		return time==null?0:time;
	}

	public YoYoEnum.MessageType getType(){
		// The mapping runs only while _type is null, so a later setCode alone does not change the
		// result after the first call. Unknown or null codes map to MessageTypeNoSupport.
		if(_type==null){
			if("M01".equals(code) || "S01".equals(code)|| "S10".equals(code))_type = YoYoEnum.MessageType.MessageTypeText;//文字
			else if("M02".equals(code) || "S02".equals(code))_type = YoYoEnum.MessageType.MessageTypeFace;//表情
			else if("M03".equals(code) || "M04".equals(code)|| "S03".equals(code)|| "S04".equals(code))_type = YoYoEnum.MessageType.MessageTypeImage;//图片
			else if("M05".equals(code) || "S05".equals(code))_type = YoYoEnum.MessageType.MessageTypeVoice;//语音
			else if("M06".equals(code) || "S06".equals(code))_type = YoYoEnum.MessageType.MessageTypeVideo;//视频
			else if("M07".equals(code) || "S07".equals(code))_type = YoYoEnum.MessageType.MessageTypeLocation;//空间位置
			else if("M08".equals(code) || "S08".equals(code))_type = YoYoEnum.MessageType.MessageTypeRecommend;//引荐
			else if("S09".equals(code))_type = YoYoEnum.MessageType.MessageTypeRelation;//关系检测
			else if("M09".equals(code) || "M10".equals(code) || "M11".equals(code))_type = YoYoEnum.MessageType.MessageTypeSystem;//MUC系统消息
			else if("S12".equals(code))_type = YoYoEnum.MessageType.MessageTypeImageAndText;//图文消息
			else _type = YoYoEnum.MessageType.MessageTypeNoSupport;
		}
		return _type;
	};
	
	public ChatVoice getVic() {
		return vic;
	}
	
	public ChatVideo getVideo() {
		return vdo;
	}

	/**
	 * Recomputes code by checking face, img, vic, vdo, loc, rcm and rtr in that order, so the
	 * first one that is set wins; with none set, the text code stays. Group chats get M codes and
	 * others get S codes, an image code also depends on isSelf, rtr always gives S09, and rtx is
	 * not checked. Example: a group message with both img and loc set and isSelf true ends with
	 * M03.
	 */
	public void initSCDAndMCD(boolean isSelf){
		// Clearing the cache first makes the next getType call follow the new code.
		_type = null ;
		boolean isMuc = isGroupChat();
		// The text code is the default, and the checks below overwrite it when an attachment is
		// present.
		code = isMuc?"M01":"S01"; 
		
		if(face!=null)
			code = isMuc?"M02":"S02"; 
		else if(img!=null)
			code = isMuc?isSelf?"M03":"M04":isSelf?"S03":"S04";
		else if(vic!=null)
			code = isMuc?"M05":"S05";
		else if(vdo!=null)
			code = isMuc?"M06":"S06";		
		else if(loc != null)
			code = isMuc?"M07":"S07";
		else if(rcm!=null)
			code = isMuc?"M08":"S08";
		else if(rtr!=null)
			code = "S09";
	}
	
	public boolean isGroupChat(){
		return getCType() == YoYoEnum.ChatType.GroupChat;
	}
	
	public boolean isIgnore(){
		// Only an ign value of exactly 1 counts as ignored; null or any other value gives false.
		return ign !=null && ign == 1 ;
	}
	
	public boolean isSayHi() {
		return shi!=null && shi==1;
	}
	
	public void setAmt(int amt){
		// A zero amount is stored only if amt already holds a value, so an unset amt stays null
		// and still reads as 0.
		if(this.amt!=null || amt!=0)
			this.amt = amt;
	}
	
	public void setCType(YoYoEnum.ChatType type){
		// A null type is ignored, and the previous string is kept.
		if(type!=null)
			this.type = type.getValue();
	}
	
	public void setCnk(RoomMemberNewNick cnk) {
		this.cnk = cnk;
	}
	
	public void setCode(String code){
		this.code = code;
	}
	
	public void setExp(Integer exp) {
		this.exp = exp;
	}
	
	public void setFace(ChatFace face) {
		this.face = face;
	}
	
	public void setImg(ChatImage img) {
		this.img = img;
	}
	
	public void setLocationInfo(LocationInfo loc) {
		this.loc = loc;
	}
	
	public void setMessageId(String msgid) {
		this.msgid = msgid;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setNsb(String scanResult){
		this.nsb = scanResult;
	}
	
	public void setOdn(String odn) {
		this.odn = odn;
	}
	
	public void setQid(String qid) {
		this.qid = qid;
	}
	
	public void setRcm(RecommendInfo rcm) {
		this.rcm = rcm;
	}
	
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	
	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public void setRtr(RelationTestResult rtr) {
		this.rtr = rtr;
	}

	public void setRtx(ImageAndTextMessage rtx) {
		this.rtx = rtx;
	}
	
	public void setSayHi(boolean sayHi) {
		// Only true sets the flag; passing false leaves any earlier value, so the flag cannot be
		// cleared here.
		if(sayHi){
			shi = 1;
		}
	}
	
	public void setSender(String sender) {
		this.sender = sender;
	}
	
	public void setText(String txt) {
		this.txt = txt;
	}
	
	public void setTime(long time){
		// Same rule as setAmt: a zero time is dropped while time is unset, and getTime returns 0
		// in both cases.
		if(this.time !=null || time !=0)
			this.time = time;
	}
	
	public void setVic(ChatVoice vc) {
		this.vic = vc;
	}
	
	public void setVideo(ChatVideo vdo) {
		this.vdo = vdo;
	}
}
