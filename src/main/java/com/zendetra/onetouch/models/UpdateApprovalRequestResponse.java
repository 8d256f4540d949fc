package com.zendetra.onetouch.models;

/**
 * Answer of PUT approval_requests/{uuid}. Its content is not read: a 2xx status is the success.
 */
public class UpdateApprovalRequestResponse {
}
