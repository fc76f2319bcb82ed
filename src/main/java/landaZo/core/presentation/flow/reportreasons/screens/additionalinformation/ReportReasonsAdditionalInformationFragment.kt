/*
 * Shows the screen where the user types extra text for a report and submits it. Arguments are read
 * in onCreate and given to the view model before any listener or collector is attached. Typing and
 * button clicks go to the view model's inputs. Collectors on its outputs then show toasts, update
 * the counter, go back or finish the activity. The submit button's look follows a status from an
 * activity-scoped shared view model, so a submission started elsewhere in the flow is reflected
 * here too.
 */
package landaZo.core.presentation.flow.reportreasons.screens.additionalinformation

import additionalinfo.ReportReasonsAdditionalInformationViewModel

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import databinding.EmbraceHolder

import di.CoreComponent

import extensions.collectWithLifecycle
import extensions.gone

import report.ReportBase
import report.ReportButtonState

import reportconfig.ReportConfig

import sharedmodel.ReportSharedViewModel

import landaZo.core.R
import landaZo.core.sample.ui.base.BaseFragment

class ReportReasonsAdditionalInformationFragment :
    BaseFragment<ReportReasonsAdditionalInformationViewModel, EmbraceHolder>(
        ReportReasonsAdditionalInformationViewModel::class.java
    ) {

    private lateinit var editText: EditText
    private lateinit var charCount: TextView
    private lateinit var btnSubmit: AppCompatButton
    private lateinit var submitProgressBar: ProgressBar
    private lateinit var btnCancel: AppCompatButton
    private lateinit var args: ReportConfig

    override fun getViewBinding(owInflater: LayoutInflater): EmbraceHolder =
        EmbraceHolder.inflate(owInflater)

    override fun inject(coreComponent: CoreComponent) {
        coreComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fail at once with IllegalArgumentException, instead of later when the
        // lateinit args field is first read.
        args = getArgs<ReportConfig>() ?: throw IllegalArgumentException("No arguments provided")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set first so the view model holds the config before the limit is read below and before
        // any input arrives.
        viewModel.inputs.setArgs(args)
        binding.clHeader.landazoCoreToolbarIvClose.gone()
        binding.clHeader.tvTitle.text = getString(args.report.title)

        editText = binding.clAdditionalInformation.landazoCoreAdditionalInfoEdittext
        charCount = binding.clAdditionalInformation.landazoCoreAdditionalInfoTvInputLength
        btnSubmit = binding.clSubmitReport.landazoCoreSubmitButtonSubmit
        submitProgressBar = binding.clSubmitReport.landazoCoreSubmitProgressBar
        btnCancel = binding.clSubmitReport.landazoCoreSubmitButtonCancel

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Only the finished text is forwarded; a null Editable becomes an empty string.
            override fun afterTextChanged(s: Editable?) {
                viewModel.inputs.onTextChanged(s?.toString().orEmpty())
            }
        })

        // With the limit enabled, LengthFilter rejects characters past it: with a limit of 500, a
        // 600-character paste is cut to 500. Without the limit there is no filter and the counter
        // is hidden.
        if (viewModel.outputs.isAdditionalInformationCharsLimitEnabled) {
            editText.filters = arrayOf(
                InputFilter.LengthFilter(viewModel.outputs.additionalInformationCharsLimit)
            )
        } else {
            charCount.gone()
        }

        editText.requestFocus()
        // Posted so the caret is placed after the current pass, at the end of any existing text:
        // 12 characters put it at 12.
        editText.post {
            editText.setSelection(editText.text.length)
        }

        binding.clHeader.ivBack.setOnClickListener { viewModel.inputs.onBackClicked() }
        btnCancel.setOnClickListener { viewModel.inputs.onCancelClicked() }
        // The text is read from the field at click time, not from the last value sent to
        // onTextChanged.
        btnSubmit.setOnClickListener { viewModel.inputs.onSubmitClicked(editText.text.toString()) }

        // Submit-button state comes from the shared view model, not this screen's view model.
        collectWithLifecycle(getSharedViewModel().outputs.submitReportCompleteStatus) { result ->
            updateSubmitState(result, args.report)
        }

        // Any emission of a submit result closes the whole activity and ends the flow.
        collectWithLifecycle(getSharedViewModel().outputs.setSubmitResultStatus) {
            requireActivity().finish()
        }

        collectWithLifecycle(viewModel.outputs.showError) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }

        // Cancel goes through the back dispatcher, so registered back handlers run, whereas close
        // finishes the activity outright.
        collectWithLifecycle(viewModel.outputs.cancel) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        collectWithLifecycle(viewModel.outputs.close) {
            requireActivity().finish()
        }

        collectWithLifecycle(viewModel.outputs.charCountText) { text ->
            charCount.text = text
        }
    }

    /**
     * ENABLED and DISABLED restore the default label and hide the spinner. LOADING blanks the
     * label and shows the spinner. ERROR re-enables the button with an error label so the user can
     * retry.
     */
    private fun updateSubmitState(
        state: ReportButtonState,
        report: ReportBase,
    ) {
        when (state) {
            ReportButtonState.ENABLED -> {
                submitProgressBar.visibility = View.GONE
                btnSubmit.text = getString(report.submitButtonDefaultLabelResId)
                btnSubmit.isEnabled = true
            }
            ReportButtonState.DISABLED -> {
                submitProgressBar.visibility = View.GONE
                btnSubmit.text = getString(report.submitButtonDefaultLabelResId)
                btnSubmit.isEnabled = false
            }
            ReportButtonState.LOADING -> {
                btnSubmit.isEnabled = false
                submitProgressBar.visibility = View.VISIBLE
                btnSubmit.text = ""
            }
            ReportButtonState.ERROR -> {
                btnSubmit.isEnabled = true
                submitProgressBar.visibility = View.GONE
                btnSubmit.text = getString(R.string.landazo_core_report_button_submit_error_msg)
            }
        }
    }

    // Activity-scoped view model shared between the report screens.
    fun getSharedViewModel(): ReportSharedViewModel =
        ViewModelProvider(requireActivity())[ReportSharedViewModel::class.java]

    companion object
}
