/*
 * Wraps another Retrofit Client so that each outgoing request is signed. execute draws one nonce
 * and passes RequestSigner a SignedRequest view of the request, exposing its method, its url
 * without the query, and its query pairs. It then sends a copy of the request, carrying the two
 * extra headers, through the wrapped client. That client's response, or its IOException, comes
 * straight back to the caller.
 */
package com.zendetra.onetouch.internal.models.api;

import com.zendetra.onetouch.internal.models.crypto.RequestSigner;
import com.zendetra.onetouch.internal.util.UrlUtils;
import com.zendetra.onetouch.models.CustomerAccount;
import com.zendetra.onetouch.models.crypto.NonceProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

/**
 * Signs every request for the given accounts with RequestSigner before sending it: a fresh nonce
 * goes in HEADER_NONCE and the joined signatures in HEADER_SIGNATURE. The signed url is the
 * request url without its query; the query pairs are the signed params.
 */
public class OneTouchClient implements Client {

    public static final String HEADER_NONCE = "X-Authy-Signature-Nonce";
    public static final String HEADER_SIGNATURE = "X-Authy-Signature";

    /**
     * This is the caller's list, not a copy, so accounts added to it later are also signed for on
     * later requests.
     */
    private final ArrayList<CustomerAccount> accounts;
    private final NonceProvider nonceProvider;
    private final RequestSigner signer;
    private final Client client;

    public OneTouchClient(ArrayList<CustomerAccount> accounts, NonceProvider nonceProvider) {
        this(accounts, nonceProvider, new UrlConnectionClient());
    }

    /**
     * Lets the transport be chosen; the public constructor passes a new UrlConnectionClient.
     */
    OneTouchClient(ArrayList<CustomerAccount> accounts, NonceProvider nonceProvider, Client client) {
        this.accounts = accounts;
        this.nonceProvider = nonceProvider;
        this.signer = new RequestSigner(nonceProvider);
        this.client = client;
    }

    @Override
    public Response execute(Request request) throws IOException {
        // One nonce is drawn per request, before signing. The same value goes into the signature
        // and into the nonce header, so drawing it twice would make them disagree.
        String nonce = nonceProvider.getNonce();
        String signature = signer.sign(new SignedRequest(request), accounts, nonce);

        // Retrofit's Request is rebuilt rather than changed; the new list keeps the original
        // headers and appends the two signing headers after them.
        List<Header> headers = new ArrayList<>(request.getHeaders());
        headers.add(new Header(HEADER_NONCE, nonce));
        headers.add(new Header(HEADER_SIGNATURE, signature));
        return client.execute(new Request(request.getMethod(), request.getUrl(), headers, request.getBody()));
    }

    private static class SignedRequest implements RequestSigner.Request {
        private final Request request;

        SignedRequest(Request request) {
            this.request = request;
        }

        @Override
        public String getMethod() {
            return request.getMethod();
        }

        @Override
        public String getUrl() {
            String url = request.getUrl();
            int query = url.indexOf('?');
            return query < 0 ? url : url.substring(0, query);
        }

        @Override
        public Map<String, String> getParams() {
            // The params are split from the full url, so every query pair, api_key included, is
            // signed.
            return UrlUtils.splitQuery(request.getUrl());
        }

        @Override
        public ArrayList<String> getParamsAsArray() {
            // splitQueryAsArray needs a query to split.
            if (request.getUrl().indexOf('?') < 0) return new ArrayList<>();
            return UrlUtils.splitQueryAsArray(request.getUrl());
        }
    }
}
