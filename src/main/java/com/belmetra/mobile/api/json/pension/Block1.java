/*
 * Serializable block of the pension Result that combines a Total, a Header and yearly Period
 * entries. Every type it nests is Serializable as well, so the whole tree can go through Java
 * serialization.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Block1 implements Serializable {

	@SerializedName("total")
	@Expose
	public Total total;
	@SerializedName("header")
	@Expose
	public Header header;
	@SerializedName("periods")
	@Expose
	public List<Period> periods = new ArrayList<Period>();

}
