package org.apache.activemq.transport.vm;

/**
 * The in-JVM vm:// transport, registered for the "vm" scheme by ProducerClass. It connects to the
 * broker named by the URI host (the embedded broker of the Spring context) and shares the broker,
 * connector and server registries of VMTransportFactory, which are static. Registered directly,
 * the scheme is resolved without the META-INF/services lookup through the context class loader.
 */
public class VxVMTransportFactory extends VMTransportFactory {
}
