/*
 * Maps a chat text key to a face-rain play setting. getFaceRainPlayType checks the key against six
 * fixed keyword lists in order. On the first exact match it pairs the drawable at the same
 * position in faceRains with a flag of 1 or 0, and any other key gives null.
 */
package net.quameto.guluguluapp.module.friend.utils;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.FaceRainPlayInfo;

public class FaceRainResourceUtil {

    private static String[] FaceRain1 = {"新年快乐", "拜年啦", "同喜同喜", "新年好"};
    private static String[] FaceRain2 = {"红包拿来", "发红包", "红包太小", "红包飞", "看，红包"};
    private static String[] FaceRain3 = {"羊年吉祥", "壕", "喜羊羊", "好，给你"};
    private static String[] FaceRain4 = {"恭喜发财", "给力", "摔没抢到"};
    private static String[] FaceRain5 = {"啵一个", "美美哒", "又帅了", "胖三斤", "oh no"};
    private static String[] FaceRain6 = {"不挂科", "好吃哒", "太客气了"};

    /**
     * Entry i is the drawable for keyword list i+1, so both must keep the same order.
     */
    private static int[] faceRains = {
            R.drawable.piaochuang_bianpao,
            R.drawable.piaochuang_hongbao,
            R.drawable.piaochuang_jinbi,
            R.drawable.piaochuang_yuanbao,
            R.drawable.piaochuang_feiwen,
            R.drawable.piaochuang_zan
    };

    /**
     * The whole key must equal a list entry, so a key with extra text around a keyword matches
     * nothing. Lists 1, 5 and 6 pass flag 1 and lists 2 to 4 pass 0; a null key returns null.
     */
    public static FaceRainPlayInfo getFaceRainPlayType(String key){
        if (key != null) {
            if (isContains(FaceRain1, key)) {
                return  new FaceRainPlayInfo(faceRains[0], 1);
            } else if(isContains(FaceRain2, key)) {
                return  new FaceRainPlayInfo(faceRains[1], 0);
            } else if(isContains(FaceRain3, key)) {
                return  new FaceRainPlayInfo(faceRains[2], 0);
            } else if(isContains(FaceRain4, key)) {
                return  new FaceRainPlayInfo(faceRains[3], 0);
            } else if(isContains(FaceRain5, key)) {
                return  new FaceRainPlayInfo(faceRains[4], 1);
            } else if(isContains(FaceRain6, key)) {
                return  new FaceRainPlayInfo(faceRains[5], 1);
            }
        }
        return null;
    }

    /**
     * This is a linear scan with String.equals that stops at the first hit, so case and whitespace
     * must match exactly.
     */
    private static boolean isContains(String[] strs, String key){
        boolean isContains = false;
        for(String str : strs){
            if(str.equals(key)){
                isContains = true;
                break;
            }
        }

        return isContains;
    }
}
