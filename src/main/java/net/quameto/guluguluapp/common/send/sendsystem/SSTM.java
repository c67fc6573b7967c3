/*
 * Builds the XML bodies for sending posts, comments and topics. Each getBody overload writes the
 * elements with XmlSerializer and strips the XML declaration. It then splices in the text, and for
 * posts the vote, as raw strings before the closing "</bbs>". Static getters supply the fixed
 * Intent keys and numeric type codes as strings.
 */
package net.quameto.guluguluapp.common.send.sendsystem;

import android.text.TextUtils;
import android.util.Xml;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.common.send.sendsystem.bean.SSTM_SaveSetBean;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.bean.Voice;
import net.quameto.guluguluapp.module.topic.bean.Vote;
import net.quameto.guluguluapp.util.ContentTextUtils;

import org.xmlpull.v1.XmlSerializer;

public class SSTM
{
    /**
     * Removed from the output by exact text match, so it must match the header that
     * startDocument("utf-8", false) writes, or the declaration stays in the body.
     */
    static String xmlhead = "<?xml version='1.0' encoding='utf-8' standalone='no' ?>";

    /**
     * Each getter returns a fixed literal, so changing one changes the value sent to the server or
     * the key read from an Intent.
     */
    public static String getApplyCircleHostType(){
        return "7";
    }
    
    public static String getRequestCodeKey() {
        return "requestCode";
    }

    public static int getExistCode() {
        return -10000;
    }

    public static String getRequestTypeKey() {
        return "type";
    }

    public static String getCreateActivityType() {
        return "5";
    }

    public static String getCreateCircleType() {
        return "6";
    }

    public static String getCreateTopicType() {
        return "4";
    }

    public static String getSendTopicPostType() {
        return "1";
    }

    public static String getSendActivityPostType() {
        return "2";
    }

    public static String getSendFriendPostType() {
        return "3";
    }

    public static String getSendTopicCommentType() {
        return "8";
    }

    public static String getSendActivityCommentType() {
        return "9";
    }

    public static String getSendFriendCommentType() {
        return "10";
    }

    /**
     * Writes <bbs> with type, pid and aid, where pid and aid are always present and empty when
     * missing, plus sid only when it is non-empty and a vic child when a voice is given. For
     * example, type 1 with no ids gives <bbs type="1" pid="" aid="" />. On a serializer error the
     * trace is printed and whatever was already written is returned.
     */
    public static String getBody(int type, String aid, String pid, Voice vice, String sid)
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", false);
            serializer.startTag(null, "bbs");
            serializer.attribute(null, "type", "" + type);
            if (TextUtils.isEmpty(pid)) serializer.attribute(null, "pid", "");
            else serializer.attribute(null, "pid", pid);

            if (TextUtils.isEmpty(aid)) serializer.attribute(null, "aid", "");
            else serializer.attribute(null, "aid", aid);

            if (!TextUtils.isEmpty(sid)) serializer.attribute(null, "sid", sid);

            if (vice != null) {
                serializer.startTag(null, "vic");
                serializer.attribute(null, "url", ContentTextUtils.escapeHtmlEntities(vice.url));
                serializer.attribute(null, "len", vice.len);
                serializer.endTag(null, "vic");
            }
            serializer.endTag(null, "bbs");
            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String xmlStr = writer.toString();
        xmlStr = xmlStr.replace(xmlhead, "");
        return xmlStr;
    }

    /**
     * The root tag name comes from bean.getType(), with type taken from getModule() and an
     * optional at. The text is then added after serialization with a trailing space.
     */
    public static String getBody(SSTM_SaveSetBean bean, Voice vice, String txt)
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", false);

            if (bean != null) {
                serializer.startTag(null, bean.getType());
                serializer.attribute(null, "type", "" + bean.getModule());
                if (TextUtils.isEmpty(bean.getParentId())) serializer.attribute(null, "pid", "");
                else serializer.attribute(null, "pid", bean.getParentId());

                if (!TextUtils.isEmpty(bean.getAt())) serializer.attribute(null, "at", bean.getAt());
            }
            if (vice != null) {
                serializer.startTag(null, "vic");
                serializer.attribute(null, "url", ContentTextUtils.escapeHtmlEntities(vice.url));
                serializer.attribute(null, "len", vice.len);
                serializer.endTag(null, "vic");
            }
            serializer.endTag(null, bean.getType());
            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String xmlStr = writer.toString();
        xmlStr = xmlStr.replace(xmlhead, "");

        // Two shapes are handled. A root with children ends in "</bbs>", which is replaced by the
        // txt element and then added back. An empty root ends in "/>", which is opened up instead.
        // For example, <bbs type="1" pid="" /> with "hi" becomes <bbs type="1"
        // pid=""><txt><![CDATA[hi ]]></txt></bbs>.
        if (!TextUtils.isEmpty(txt)) {
            if (xmlStr.endsWith("</bbs>")) {
                xmlStr = xmlStr.replace("</bbs>", String.format(TextStyleString, txt + " "));
                xmlStr += "</bbs>";
            } else if (xmlStr.endsWith("/>")) {
                xmlStr = xmlStr.replace("/>", ">" + String.format(TextStyleString, txt + " ") + "</bbs>");
            }
        }

        return xmlStr;
    }

    /**
     * Writes the full post: a root of bbs, or bean.getType() when a bean is set, with attributes
     * from the bean, then img, vic, vdo and loc children from the post's Content. Text and vote
     * are spliced in afterwards as strings, so they always come after those children.
     */
    public static String getBody(TopicPost post)
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        SSTM_SaveSetBean bean = post.bean;
        Content c = post.getContent();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", false);

            serializer.startTag(null, null == bean ? "bbs" : bean.getType());

            if (null != bean) {
                serializer.attribute(null, "type", "" + bean.getModule());
                // A parent id of "-1" is written as an empty pid, the same as a missing one.
                if (!TextUtils.isEmpty(bean.getParentId()) && !"-1".equals(bean.getParentId())) {
                    String parentId = bean.getParentId();
                    // Everything from "_personal_zone" on is cut off, so "123_personal_zone" is
                    // sent as pid "123".
                    int index = parentId.indexOf("_personal_zone");
                    serializer.attribute(null, "pid", index != -1 ? parentId.substring(0, index) : parentId);
                } else serializer.attribute(null, "pid", "");

                // syn is written only when it equals 3.
                if (bean.getSyn() == 3) serializer.attribute(null, "syn", "" + bean.getSyn());

                if (!TextUtils.isEmpty(bean.getCid())) serializer.attribute(null, "cid", bean.getCid());

                if (!TextUtils.isEmpty(bean.getAid())) serializer.attribute(null, "aid", bean.getAid());

                if (!TextUtils.isEmpty(bean.getAt())) serializer.attribute(null, "at", bean.getAt());

                if (!TextUtils.isEmpty(bean.getSid())) serializer.attribute(null, "sid", bean.getSid());

                if (!TextUtils.isEmpty(bean.getNft())) serializer.attribute(null, "ntf", bean.getNft());
            }

            if (c.pic != null && c.pic.size() > 0) {
                for (int i = 0; i < c.pic.size(); i++) {
                    // Uses the same rule as the editor: a picture with either url or thumbnail is
                    // written, and an entry with neither is skipped.
                    if (!TextUtils.isEmpty(c.pic.get(i).url) || !TextUtils.isEmpty(c.pic.get(i).thm)) {
                        serializer.startTag(null, "img");
                        serializer.attribute(null, "url", ContentTextUtils.escapeHtmlEntities(c.pic.get(i).getOriginUrlWidthSize()));
                        serializer.attribute(null, "thm", ContentTextUtils.escapeHtmlEntities(c.pic.get(i).getThumUrlWidthSize()));
                        serializer.endTag(null, "img");
                    }
                }
            }

            if (c.vic != null) {
                serializer.startTag(null, "vic");
                serializer.attribute(null, "url", ContentTextUtils.escapeHtmlEntities(c.vic.url));
                serializer.attribute(null, "len", c.vic.len);
                serializer.endTag(null, "vic");
            }

            if (c.vdo != null) {
                serializer.startTag(null, "vdo");
                serializer.attribute(null, "desc", c.vdo.desc);
                serializer.attribute(null, "thm", ContentTextUtils.escapeHtmlEntities(c.vdo.thm));
                serializer.attribute(null, "url", ContentTextUtils.escapeHtmlEntities(c.vdo.url));
                serializer.attribute(null, "dur", "" + c.vdo.dur);
                serializer.attribute(null, "src", c.vdo.src);
                serializer.endTag(null, "vdo");
            }

            // The location is written only when its info is non-empty. X and Y are written by
            // string concatenation, so a null coordinate is sent as the text "null".
            if (null != c.loc && !TextUtils.isEmpty(c.loc.info)) {
                serializer.startTag(null, "loc");
                serializer.attribute(null, "X", "" + c.loc.X);
                serializer.attribute(null, "Y", "" + c.loc.Y);
                if (null == c.loc.info) {
                    serializer.attribute(null, "info", "");
                } else {
                    serializer.attribute(null, "info", c.loc.info);
                }
                serializer.endTag(null, "loc");
            }

            serializer.endTag(null, null == bean ? "bbs" : bean.getType());
            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String xmlStr = writer.toString();
        xmlStr = xmlStr.replace(xmlhead, "");
        // This is the same splicing as the bean overload, but no trailing space is added to the
        // text.
        if (!TextUtils.isEmpty(c.getTxt())) {
            if (xmlStr.endsWith("</bbs>")) {
                xmlStr = xmlStr.replace("</bbs>", String.format(TextStyleString, c.getTxt()));
                xmlStr += "</bbs>";
            } else if (xmlStr.endsWith("/>")) {
                xmlStr = xmlStr.replace("/>", ">" + String.format(TextStyleString, c.getTxt()) + "</bbs>");
            }
        }
        // The vote element is inserted before every "</bbs>" in the string, so it lands inside the
        // root only when the root is bbs and has already been closed with "</bbs>".
        if (post.hasVote()) {
            xmlStr = xmlStr.replace("</bbs>", getVoteTleString(post.getContent().avote) + "</bbs>");
        }
        return xmlStr;
    }

    /**
     * Builds the vote element, e.g. <vot mul="0"><itm tle="a" /><itm tle="b" /></vot>;
     * mul is 0 or 1 for multiple selection.
     */
    private static String getVoteTleString(Vote vote) {
        StringBuilder b = new StringBuilder();
        b.append("<vot mul=\"" + vote.getIsmultiselectable() + "\">");
        // getItems() must not be null; an empty list gives a <vot> element with no items.
        int size = vote.getItems().size();
        for (int i = 0; i < size; i++)
            b.append("<itm tle=\"" + TextUtils.htmlEncode(vote.getItems().get(i).getTitle()) + "\" />");
        b.append("</vot>");
        return b.toString();
    }

    Map<String, Content> SSTM_SaveMap = new HashMap<String, Content>();

    /**
     * The text is wrapped in CDATA so that markup characters in it are sent without entity
     * escaping.
     */
    private static final String TextStyleString = "<txt><![CDATA[%s]]></txt>";
    private static final String VoteStyleString = "<item><tle><![CDATA[%s]]></tle></item>";
}
