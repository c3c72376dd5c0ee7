/*
 * Splits the second pension block into its Before2002 and After2002 parts. Unlike Block1, it is
 * not Serializable.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Block2 {

	@SerializedName("before2002")
	@Expose
	public Before2002 before2002;
	@SerializedName("after2002")
	@Expose
	public After2002 after2002;

}
