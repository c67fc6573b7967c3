/*
 * Response whose public data field carries a list of GuluLabelItem labels.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class GuluLabelListResponse extends Response{

	public List<GuluLabelItem> data;
}
