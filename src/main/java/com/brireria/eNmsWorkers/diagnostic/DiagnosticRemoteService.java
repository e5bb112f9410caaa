/*
 * Remote contract that takes no arguments and returns task status as a DiagnosticInfoDTO.
 */
package com.brireria.eNmsWorkers.diagnostic;

public interface DiagnosticRemoteService {
	DiagnosticInfoDTO getTasksStatus();
}
