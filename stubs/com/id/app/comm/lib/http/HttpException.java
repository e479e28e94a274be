// Replacement for the common library's HTTP error type.
package com.id.app.comm.lib.http;

public class HttpException extends Exception {
}
