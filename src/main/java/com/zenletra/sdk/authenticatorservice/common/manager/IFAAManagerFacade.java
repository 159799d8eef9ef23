package com.zenletra.sdk.authenticatorservice.common.manager;

/**
 * A trusted application AuthManager sends its operations to: its name for TAInterationV1 and the
 * authenticator id (AAID) its answers carry.
 */
public interface IFAAManagerFacade {

    String getTaName();

    String getAaid();
}
