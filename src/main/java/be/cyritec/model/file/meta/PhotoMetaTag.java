/*
 * Extends the exiftool Tag with a write flag and the value type's name.
 */
package be.cyritec.model.file.meta;

import com.thebuzzmedia.exiftool.Tag;

public interface PhotoMetaTag extends Tag {

	public boolean isWritable();

	public String getInnerType();

}
