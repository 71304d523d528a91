package app.core;

/**
 * Performs a request over the network and answers its raw reply.
 */
interface RequestNetwork {
    ChunkBuffer perform(Request request) throws RetryException;
}
