package com.ralretra.core.plugin.hook;

public enum HookService {
	CLIENT_FACADE("ClientFacade");

	HookService(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceName() { return this.serviceName; }

	private String serviceName;
}
