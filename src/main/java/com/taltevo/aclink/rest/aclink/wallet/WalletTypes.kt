package com.taltevo.aclink.rest.aclink.wallet

import com.taltevo.aclink.rest.aclink.DoorAuthDTO
import com.taltevo.rest.RestResponseBase

class WalletNFCCommand {
    var hardwareId: String? = null
}

/** [code]: 1 the user may open the door of [auth], [NO_AUTH] the door is known but not the user's. */
class WalletCheckUserNFCAuthResponse {
    var code: Byte? = null
    var auth: DoorAuthDTO? = null

    companion object {
        const val NO_AUTH: Byte = 2
    }
}

class WalletCheckUserNFCAuthRestResponse : RestResponseBase() {
    var response: WalletCheckUserNFCAuthResponse? = null
}
