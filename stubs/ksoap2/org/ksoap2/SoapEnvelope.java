// Stand-in for the ksoap2-android library, which no registry here serves: a SOAP envelope holding
// the outgoing request (bodyOut) and the parsed reply (bodyIn). Only the members the app calls.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public Object bodyIn;
	public Object bodyOut;

	// Only SOAP 1.1 (VER11) is written, whatever version is given.
	public SoapEnvelope(int version) {
	}
}
