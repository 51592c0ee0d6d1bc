package signtest;

import java.util.LinkedHashMap;

import debugconfig.DebugCallback;
import debugaction.DebugPluginActionListener;
import ixridor.ActionListener;
import ixridor.ActionReporter;
import ixridor.BusinessViewProvider;
import ixridor.CommonParamsProvider;
import ixridor.SignTestListener;
import ixridor.SignTestReporter;

/**
 * The sign-test console of a live room in QA and debug builds.
 */
public class SignTestKit {

    /**
     * Holds what the room gives the console (the page-action runner, the signal injector, its
     * common params, its business view and the names of the signals it knows) and hands the
     * runner and the injector to the debug panel as its callback, each wrapped in its reporter.
     */
    public static class SignTestManager {
        private ActionListener actionListener;
        private SignTestListener signTestListener;
        private CommonParamsProvider commonParamsProvider;
        private BusinessViewProvider businessViewProvider;
        private LinkedHashMap<Integer, String> commandNames = new LinkedHashMap<>();

        public void setActionListener(ActionListener actionListener) {
            this.actionListener = actionListener;
        }

        public void setSignTestListener(SignTestListener signTestListener) {
            this.signTestListener = signTestListener;
        }

        public void setCommonParamsProvider(CommonParamsProvider commonParamsProvider) {
            this.commonParamsProvider = commonParamsProvider;
        }

        public void setBusinessViewProvider(BusinessViewProvider businessViewProvider) {
            this.businessViewProvider = businessViewProvider;
        }

        public void setCommandNames(LinkedHashMap<Integer, String> commandNames) {
            this.commandNames = commandNames;
        }

        /** The debug panel's callback: page actions and signal tests go to the room. */
        public DebugCallback getDebugPanel() {
            DebugCallback.Builder builder = new DebugCallback.Builder();
            if (actionListener != null) {
                final ActionListener reporter = new ActionReporter(actionListener);
                builder.setActionListener(new DebugPluginActionListener() {
                    @Override
                    public void onAction(String actionType, String actionData) {
                        reporter.onAction(actionType, actionData);
                    }
                });
            }
            if (signTestListener != null) {
                builder.setSignListener(new SignTestReporter(signTestListener));
            }
            return builder.build();
        }
    }
}
