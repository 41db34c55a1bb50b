package zalnonor.com.safejobintentservice;

public final class R {
    private R(){}
    public static final class string {
        public final static int app_name = 0x7f11057f;

        private string(){}
    }
}
