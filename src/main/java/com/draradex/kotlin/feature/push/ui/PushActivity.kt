/*
 * Shows the address emitted by PushViewModel as a hint and as a QR code, and turns the view
 * model's toast and error streams into short toasts. Each stream is collected in initData through
 * collectStarted, and layout and binding come through the overridden layoutId.
 */
package com.draradex.kotlin.feature.push.ui

import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.draradex.kotlin.debug.R
import com.draradex.kotlin.feature.push.databinding.ActivityPushBinding
import dagger.hilt.android.AndroidEntryPoint
import me.jessyan.autosize.utils.AutoSizeUtils
import unnamed.QRCodeGen

@AndroidEntryPoint
class PushActivity : Hilt_PushActivity<ActivityPushBinding>() {
    
    private val viewModel: PushViewModel by viewModels()
    
    override val layoutId: Int = R.layout.activity_push
    
    override fun initView(savedInstanceState: Bundle?) {
        // The callback disables itself before re-dispatching, so the dispatcher falls through to
        // the default back handling instead of calling this callback again.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }
    
    override fun initData() {
        // Collect address
        collectStarted(viewModel.address) { address ->
            if (address.isEmpty()) {
                binding.tvAddress.setText(R.string.push_addr_failed)
                // Clears the image so a QR code from an earlier address is not left on screen.
                binding.ivQRCode.setImageDrawable(null)
            } else {
                val addrText = getString(R.string.api_scan_hint, address)
                binding.tvAddress.text = addrText
                
                // 生成二维码
                val size = AutoSizeUtils.mm2px(this, 300f)
                // The bitmap is square, 300 in AutoSize mm units converted to pixels, and encodes
                // the raw address rather than the hint text.
                val qrBitmap = QRCodeGen.generateBitmap(size, size, address)
                binding.ivQRCode.setImageBitmap(qrBitmap)
            }
        }
        
        // Collect toast
        collectStarted(viewModel.toast) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        
        // Collect error
        collectStarted(viewModel.error) { error ->
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        }
    }
}
