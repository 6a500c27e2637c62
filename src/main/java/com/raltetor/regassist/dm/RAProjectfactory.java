/*
 * Builds RAProjectImpl, passing the name before the location, reversed from createProject's
 * arguments.
 */
package com.raltetor.regassist.dm;

import com.raltetor.internal.regassist.dm.RAProjectImpl;

public class RAProjectfactory {
	public static RAProject createProject( String location, String name ) {
		return new RAProjectImpl( name, location );
	}
}
