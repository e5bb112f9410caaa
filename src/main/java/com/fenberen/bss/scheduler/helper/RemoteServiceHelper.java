package com.fenberen.bss.scheduler.helper;

import com.fenberen.bss.scheduler.dto.HostInfoDTO;

public class RemoteServiceHelper {

	/**
	 * Type identifiers start at 1 because getServiceTypeForClass returns 0 for an unknown class
	 * name.
	 */
	public static int SERVICE_TYPE_HESSIAN = 1;
	public static int SERVICE_TYPE_RMI = 2;
	public static int SERVICE_TYPE_HTTP = 3;
	
	public static String HESSIAN = "org.springframework.remoting.caucho.HessianProxyFactoryBean";
	public static String RMI = "org.springframework.remoting.rmi.RmiProxyFactoryBean";
	public static String HTTP_INVOKER = "org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean";
	

	/**
	 * Gets class name for given numeric identifier of service type.
	 * 
	 * @param serviceType  numeric identifier
	 * 
	 * @return  class name or empty string if identifier is invalid
	 */
	public static String getServiceClassForType(int serviceType){
		if (serviceType == SERVICE_TYPE_HESSIAN)
			return HESSIAN;
		if (serviceType == SERVICE_TYPE_RMI)
			return RMI;
		if (serviceType == SERVICE_TYPE_HTTP)
			return HTTP_INVOKER;
		else
			return "";
	}
	
	/**
	 * Gets prefix for given numeric identifier of service type.
	 * 
	 * @param serviceType  numeric identifier
	 * 
	 * @return  prefix or empty string if identifier is invalid
	 */
	public static String getServicePrefixForServiceType(int serviceType){
		// Hessian and the HTTP invoker both travel over HTTP, so they share a prefix; only RMI
		// uses its own scheme.
		if (serviceType == SERVICE_TYPE_HESSIAN)
			return "http://";
		if (serviceType == SERVICE_TYPE_HTTP)
			return "http://";
		if (serviceType == SERVICE_TYPE_RMI)
			return "rmi://";
		else
			return "";
	}
	
	/**
	 * Gets numeric identifier for given class name.
	 * 
	 * @param serviceClass  class name
	 * 
	 * @return  numeric identifier or 0 if class name is unknown
	 */
	 
	public static int getServiceTypeForClass(String serviceClass){
		// serviceClass must not be null, since equals is called on it. The match is an exact,
		// case-sensitive comparison with the full class name.
		if (serviceClass.equals(HESSIAN))
			return SERVICE_TYPE_HESSIAN;
		if (serviceClass.equals(RMI))
			return SERVICE_TYPE_RMI;
		if (serviceClass.equals(HTTP_INVOKER))
			return SERVICE_TYPE_HTTP;
		else
			return 0;
	}


	/**
	 * Generates URL for service from host information.
	 * 
	 * @param host  host information with service type, address, port and address suffix
	 * @return  generated URL for service
	 */
	public static String makeServiceUrl(HostInfoDTO host) {
		return RemoteServiceHelper.getServicePrefixForServiceType(host.getServiceType()) + host.getHostAddr() + ":" + Integer.toString(host.getPort()) + host.getAddrSuffix();
	}

	/**
	 * Generates URL for service.
	 * 
	 * @param serviceType  numeric identifier of service type
	 * @param hostAddr  address of server
	 * @param port  port of server
	 * @param addrSuffix  end of URL after server address
	 * @return  generated URL for service
	 */
	public static String makeServiceUrl(int serviceType, String hostAddr, int port, String addrSuffix){
		// An unknown type yields an empty prefix, so the URL has no scheme, for example
		// "srv:1099/Svc".
		return RemoteServiceHelper.getServicePrefixForServiceType(serviceType) + hostAddr + ":" + Integer.toString(port) + addrSuffix;
	}
}
