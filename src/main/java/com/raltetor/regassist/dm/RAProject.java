/*
 * Top of the data model: a definition container that also holds memory map instances, parameters,
 * include files, path resolution and the top block.
 */
package com.raltetor.regassist.dm;

import java.util.List;

public interface RAProject extends RADefinitionContainer, RAMemMapInstanceContainer, HasParameters 
{
	String getLocation();
	void addToPathResolution( String iprefix, boolean sequential );
	String resolvePath( String path );
	void addIncludeFile( String path );
	void removeIncludeFile( String path );
	List<String> getIncludeFiles();
	
	void setTopBlock( RABlock top );
	RABlock getTopBlock();
	
	boolean getAutoInstance();
	void setAutoInstance( boolean autoIstance);
}
