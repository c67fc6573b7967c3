/*
 * Prints the calling method's class and method name to standard output when DebugLogcat.DEBUG is
 * set; log does nothing.
 */
package net.quameto.guluguluapp.util;

public class DebugLog {

	public static void log(String msg){
	}
	
	public static void logCaller(){
		
		if(DebugLogcat.DEBUG == false){
			return;
		}
		
		StackTraceElement[] trackElements = new Throwable().getStackTrace();
		
		// Index 1 is the method that called logCaller, because index 0 is logCaller itself.
		System.out.println("TRACE : " + trackElements[1].getClassName() + " : "+ trackElements[1].getMethodName());
	}
}
