/*
 * Defines the properties of a memory element definition, which also carries parameters and
 * constraints: address offset, width, volatility, external flag, access kinds, and reset value and
 * mask for normal and software reset. Volatility and external flags are boxed Booleans that can
 * hold null, while width is a primitive int.
 */
package com.raltetor.regassist.dm;

public interface RAMemoryElement extends RADefinitionObject, HasParameters
{
	String getAddressOffset();
	void setAddressOffset( String offset );
	
	Boolean getIsVolatile();
	void setIsVolatile( Boolean isVolatile );
	
	RAAccessType getAccess();
	void setAccess( RAAccessType access);
	
	String getResetValue();
	void setResetValue( String resetValue );
	String getResetMask();
	void setResetMask( String resetMask );
	
	RAAccessType getHwAccess();
	void setHwAccess( RAAccessType access);
	
	@Deprecated
	RAAccessType getSwAccess();
	@Deprecated
	void setSwAccess( RAAccessType access);
	
	String getSwResetValue();
	void setSwResetValue( String resetValue );
	String getSwResetMask();
	void setSwResetMask( String resetMask );
	
	void setExternal( Boolean isExternal);
	Boolean isExternal();

	int getWidth();
	void setWidth( int width );
}
