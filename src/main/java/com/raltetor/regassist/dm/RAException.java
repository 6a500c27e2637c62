package com.raltetor.regassist.dm;

/**
 *<p>
 *	This is a Register Assist specific exception type
 *	that we throw when there are fatal problems. 
 *
 */
public class RAException extends Exception{
	
	private RAException(String msg){
		super(msg);
	}
	
	/**
	 * Throws an exception
	 * @param message The message to be printed with the exception
	 * @throws RAException
	 */
	public static void throwException(String message) throws RAException{
		throw new RAException(message);
	}
}
