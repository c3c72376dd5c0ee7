/*
 * The same three-string service length as ServLen, but Serializable. Header uses it, which keeps
 * Block1 serializable.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServLen_ implements Serializable {

	@SerializedName("years")
	@Expose
	public String years;
	@SerializedName("months")
	@Expose
	public String months;
	@SerializedName("days")
	@Expose
	public String days;

}
