/*
 * Extends RAObject with a constraints string that can be set and read.
 */
package com.raltetor.regassist.dm;

public interface RADefinitionObject extends RAObject {

	public void setConstraints( String constraints );
	public String getConstraints();
}
