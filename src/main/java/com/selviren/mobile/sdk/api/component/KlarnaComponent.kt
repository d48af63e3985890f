package com.selviren.mobile.sdk.api.component

/**
 * A Klarna component (such as the payment view) as the merchant's event handler sees it: the
 * source of an event or error.
 */
interface KlarnaComponent
