// Stands in for a page bundle the app's servers host: the "user_card" Weex page (served as text; no JS runs).
// { "framework": "Vue" }
var page = {
  template: '<div class="page"><text class="title">User card</text></div>'
};
new Vue({ el: '#root', render: function (h) { return h(page) } });
