/*
 * Declares listing, adding, looking up and removing RAParameter entries keyed by a string name.
 */
package com.raltetor.regassist.dm;

import java.util.List;

public interface HasParameters
{
	List<RAParameter> getParameters();
	RAParameter addParameter(String value, String parameterType, String defaultType);
	void removeParameter(String param);
	RAParameter getParameter(String param);
}
