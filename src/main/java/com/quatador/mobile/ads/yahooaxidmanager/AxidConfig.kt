/*
 * Groups the site, device, user, regs, cookies and an optional previous response into one
 * immutable value; its toString labels the output Config rather than AxidConfig.
 */
package com.quatador.mobile.ads.yahooaxidmanager

data class AxidConfig(
    val site: SiteConfig.Site,
    val device: DeviceConfig,
    val user: UserConfig,
    val regs: RegsConfig,
    val cookies: List<Any?>,
    val previousResponse: PreviousResponse?
) {
    override fun toString(): String =
        "Config(site=" + site + ", device=" + device + ", user=" + user + ", regs=" + regs + ", cookies=" + cookies +
            ", previousResponse=" + previousResponse + ")"
}
