/*
 * Abstract type with an empty body that joins service and worker injectors, a service scope and a
 * marker.
 */
package com.example.new_file_manager;

import scopes.ServiceScopeComponent;

import componentcore.ComponentMarker;

import services.ServiceInjector;

public abstract class ServiceComponentBase
        implements
        ServiceInjector,
        workers.WorkerInjector,
        ServiceScopeComponent,
        ComponentMarker
{
}
