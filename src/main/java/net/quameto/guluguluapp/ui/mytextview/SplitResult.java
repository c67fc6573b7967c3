/*
 * Holds one split of text: each line's string segments, each line's baseline y, and the line limit
 * it was built for.
 */
package net.quameto.guluguluapp.ui.mytextview;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字分行结果
 *
 */
public class SplitResult {
	
	public int maxLines = Integer.MAX_VALUE;
	/*按行排列的文本分段*/
	public List<List<String>> lines;
	/*每行文字的基线位置*/
	public List<Float> lineWidths;
	
	public SplitResult() {
        lines = new LinkedList<List<String>>();
        lineWidths = new LinkedList<Float>();
    }
}
