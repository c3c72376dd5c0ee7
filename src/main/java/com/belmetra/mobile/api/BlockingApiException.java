package com.belmetra.mobile.api;

/**
 * Ошибка, возвращаемая сервером при блокировке.
 */
public class BlockingApiException extends ApiException {
}
